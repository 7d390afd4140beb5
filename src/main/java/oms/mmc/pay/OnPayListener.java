package oms.mmc.pay;

/** Hears the steps of a payment: started, cancelled, its result, the pay screen closed. */
public interface OnPayListener {
    void onPayStarted();

    void onPayCanceled();

    void onPayResult(String paySN);

    void onPayDismissed();
}
