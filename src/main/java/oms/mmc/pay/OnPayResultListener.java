package oms.mmc.pay;

/** Hears how a paid reading's payment ended. */
public interface OnPayResultListener {
    void onPaySuccess(String orderId);

    void onPayFailed();

    void onPayCancel();
}
