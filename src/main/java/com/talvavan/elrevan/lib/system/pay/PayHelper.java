package com.talvavan.elrevan.lib.system.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * The pay step a legacy Zi Wei screen hands its pay dialog, with the screen's listeners. Payments
 * report through the pay SDK's callback ({@code PayVersionHelper}); the pay screens' results bring
 * nothing more.
 */
public class PayHelper {
    private final Activity activity;
    private final Object payCallback;
    private final Object payListener;

    public PayHelper(Activity activity, Object payCallback, Object payListener) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.payListener = payListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
