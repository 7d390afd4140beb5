// Stand-in for the pay SDK's order-server requests (com.talvavan.pay), which no registry serves.
// The order server is not part of this build, so a sync reports false.
package com.talvavan.pay.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvavan.pay.PayCallback;

public final class PayRequest {
    private PayRequest() {
    }

    /** Syncs the signed-in user's orders ([token]) with the order server; [callback] hears whether it did. */
    public static void syncOrders(Context context, String tag, String token, PayCallback<Boolean> callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onCallBack(false));
    }
}
