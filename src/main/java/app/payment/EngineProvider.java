/*
 * Supplies the UPPayEngine that payment code works with.
 */
package app.payment;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;

public interface EngineProvider {

    UPPayEngine getEngine();
}
