package com.talvavan.elrevan.lib.system.pay;

/** Hears how a payment of the legacy Zi Wei screens' pay dialogs ended; a screen hears what it needs. */
public interface PayCallback {
    default void onPaySuccess(String orderId) {
    }

    /** Paid, with the coupon used, if any. */
    default void onPayComplete(String couponCode) {
    }

    /** A coupon alone unlocked the items. */
    default void onCouponResult(String couponCode) {
    }

    default void onPayCancel() {
    }
}
