package oms.mmc.pay;

/**
 * Hears a payment that went through.
 */
public interface PayCallback {
    void onPaySuccess();
}
