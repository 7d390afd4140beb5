package com.velviria.lib.jieyizhuanqu.Util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velviria.lib.jieyizhuanqu.bean.JieyiQuestionData;

import java.util.UUID;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OnPayResultListener;
import oms.mmc.user.PersonMap;

/** Pays for a 解疑 question's answer through the app's pay SDK, under an order of its own. */
public class PayHelper {
    private Activity activity;
    private OnPayResultListener payListener;
    private String orderId;
    private MMCPayController payController;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        payController = new MMCPayController(activity);
    }

    public void setPayListener(OnPayResultListener payListener) {
        this.payListener = payListener;
    }

    /** The order of the last payment begun. */
    public String getOrderId() {
        return orderId;
    }

    /** Pays the question's price for the person's answer; the pay point is the question's. */
    public void pay(Activity activity, JieyiQuestionData question, PersonMap person) {
        orderId = question.getQuestionId() + "-" + UUID.randomUUID();
        long[] codes = question.getPayPoint() != null && question.getPayPoint().matches("\\d+")
                ? new long[]{Long.parseLong(question.getPayPoint())} : new long[0];
        payController.pay(orderId, codes, Float.parseFloat(question.getPrice()), new MMCPayController.OnPayResultListener() {
            @Override
            public void onPaySuccess(String paidOrder) {
                if (payListener != null) {
                    payListener.onPaySuccess(paidOrder);
                }
            }

            @Override
            public void onPayFailed(String message) {
                if (payListener != null) {
                    payListener.onPayFailed();
                }
            }
        });
    }

    /** Results of pay screens: nothing to do, the pay SDK reports through its callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
