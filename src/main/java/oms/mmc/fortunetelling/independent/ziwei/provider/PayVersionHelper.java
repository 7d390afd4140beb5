package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import com.talvavan.elrevan.lib.system.pay.PayVersionListener;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayCallback;
import oms.mmc.widget.PayDialog;
import oms.mmc.widget.PayItem;

/**
 * The paid analysis items of a chart screen, looked up by the screen through its helper manager
 * ("elrevan_pay_version_helper"): their prices, the pay dialog, and the payment, which unlocks the
 * paid items for the person only once the pay SDK reports it paid.
 */
public class PayVersionHelper {
    /** Prices of the items of {@link PayData#PAY_KEY_ITEMS}, full and discounted. */
    public static final float[] originalPrices = {12f, 12f, 12f, 12f, 18f};
    public static final float[] discountPrices = {9.9f, 9.9f, 9.9f, 9.9f, 15f};
    /** The items the pay dialog offers, in its order. */
    public static final int[] payItemIndexes = {0, 1, 2, 3, 4};
    /** Price of all items together. */
    public static final float originalTotal = 58f;
    public static final float discountTotal = 48f;

    public Object host;
    public PersonInfo personInfo;
    public PayDialog payDialog;
    public List<PayItem> payItems;
    public boolean originalPriceMode;

    private PayCallback payCallback;
    private com.talvavan.elrevan.lib.system.pay.PayCallback orderCallback;
    private PayVersionListener versionListener;
    private MMCPayController payController;

    public PayVersionHelper(Activity host) {
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) {
        payController = host instanceof ElrevanBaseActivity
                ? ((ElrevanBaseActivity) host).getPayController() : new MMCPayController((Activity) host);
    }

    /** The screen that hears payments that went through. */
    public void attach(PayCallback callback) {
        payCallback = callback;
    }

    /** A legacy screen that hears payments that went through, with their order. */
    public void attach(com.talvavan.elrevan.lib.system.pay.PayCallback callback) {
        orderCallback = callback;
    }

    /** A yearly fortune screen that hears the pay step. */
    public void attach(PayVersionListener listener) {
        versionListener = listener;
    }

    /** Pays for the ticked items; the items are unlocked for the person once paid. */
    public void pay(final List<PayItem> items, float price) {
        long[] codes = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            codes[i] = items.get(i).code;
        }
        final PersonInfo person = personInfo;
        payController.pay(person.personId + "-" + System.currentTimeMillis(), codes, price,
                new MMCPayController.OnPayResultListener() {
                    @Override
                    public void onPaySuccess(String orderId) {
                        SharedPreferences.Editor edit = ((Context) host)
                                .getSharedPreferences(PersonInfo.PREFS_UNLOCKED, Context.MODE_PRIVATE).edit();
                        for (PayItem item : items) {
                            for (int i = 0; i < PayData.PAY_KEY_CODE.length; i++) {
                                if (PayData.PAY_KEY_CODE[i] == item.code) {
                                    edit.putBoolean(person.personId + ":" + PayData.PAY_KEY_ITEMS[i], true);
                                }
                            }
                        }
                        edit.apply();
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        if (payCallback != null) {
                            payCallback.onPaySuccess();
                        }
                        if (orderCallback != null) {
                            orderCallback.onPaySuccess(orderId);
                        }
                        if (versionListener != null) {
                            versionListener.onPayVersionChanged(orderId);
                        }
                    }

                    @Override
                    public void onPayFailed(String message) {
                        if (versionListener != null) {
                            versionListener.onPayVersionError();
                        }
                        Toast.makeText((Context) host, R.string.elrevan_plug_pay_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Results of pay screens: nothing to do, the pay SDK reports through its callback. */
    public void onActivityResult(int resultCode, Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(resultCode, data);
    }

    public void onDestroy() {
        if (payController != null) {
            payController.release();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * 1 when the fortune of the month of {@code calendar} is unlocked for the person (the yearly
     * fortune item, {@link PayData#PAY_KEY_ITEMS}[4]), 0 otherwise.
     */
    public static int getPayState(Context context, PersonInfo personInfo, Calendar calendar) {
        return personInfo.isUnlocked(PayData.PAY_KEY_ITEMS[4]) ? 1 : 0;
    }
}
