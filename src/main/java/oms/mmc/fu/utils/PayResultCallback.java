package oms.mmc.fu.utils;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

import payment.PurchaseCallback;

/**
 * Purchase callback whose success, failure and cancel handlers all have empty bodies, so every
 * result passed to it is ignored.
 */
public class PayResultCallback implements PurchaseCallback {
    public void onSuccess( Purchase purchase, GmProductDetails pd) {
    }

    @Override
    public void onFail(String s) {

    }

    @Override
    public void onCancel() {

    }
}
