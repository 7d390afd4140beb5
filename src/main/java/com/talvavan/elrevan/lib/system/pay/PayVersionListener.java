package com.talvavan.elrevan.lib.system.pay;

/** Hears the pay step of a yearly fortune's pay dialog. */
public interface PayVersionListener {
    void onPayVersionStart();

    void onPayVersionCancel();

    void onPayVersionError();

    void onPayVersionChanged(String version);
}
