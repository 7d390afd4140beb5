// Stand-in for the pay SDK's direct payment (com.talvavan.pay), which no registry serves. It would
// hand the order to the WeChat or Alipay app; neither is part of this build, so every payment ends
// unpaid: the callback hears onFail.
package com.talvavan.pay.singlepay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvavan.pay.model.PayParams;

public final class MMCV3Pay {

    public enum PayWay {
        WEIXIN,
        ALIPAY
    }

    public interface PayCallback {
        /** Paid; [outTradeNo] is the order number. */
        void onSuccess(String outTradeNo);

        void onFail(String msg);

        void onCancel();
    }

    private static final MMCV3Pay INSTANCE = new MMCV3Pay();

    private MMCV3Pay() {
    }

    public static MMCV3Pay getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, PayParams params, PayWay payWay, PayCallback callback) {
        if (callback == null) return;
        String app = payWay == PayWay.ALIPAY ? "Alipay" : "WeChat";
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail(app + " payment is not available"));
    }
}
