// Stand-in for the pay SDK's coupon picker screen (com.talvavan.pay), which no registry serves. The
// coupons live on the order server, which is not part of this build, so there is nothing to pick:
// the screen closes without a choice.
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.os.Bundle;

public class PayCouponActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
