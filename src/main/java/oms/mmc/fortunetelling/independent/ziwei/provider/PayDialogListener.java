package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.app.Activity;

import java.util.List;

import oms.mmc.widget.PayDialog;
import oms.mmc.widget.PayItem;

/**
 * The pay button of the chart analysis' pay dialog: pays for the ticked items.
 */
public class PayDialogListener implements PayDialog.OnPayListener {
    private final PayVersionHelper helper;
    private final PersonInfo personInfo;
    private final Activity activity;

    public PayDialogListener(PayVersionHelper helper, PersonInfo personInfo, Activity activity) {
        this.helper = helper;
        this.personInfo = personInfo;
        this.activity = activity;
    }

    @Override
    public void onPay(List<PayItem> items, float price) {
        helper.personInfo = personInfo;
        helper.pay(items, price);
    }
}
