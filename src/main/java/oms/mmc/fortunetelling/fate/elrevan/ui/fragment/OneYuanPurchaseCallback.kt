/*
 * Payment callback that adds nothing to PayCallbackAdapter; used for the one-yuan unlock.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import app.pay.PayCallbackAdapter

class OneYuanPurchaseCallback: PayCallbackAdapter()
