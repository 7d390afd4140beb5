package oms.mmc.pay;

/**
 * Hears a payment that went through (or, for a listener that wants it, one that failed).
 */
public interface PayCallback {
    void onPaySuccess();

    default void onPayFail() {
    }
}
