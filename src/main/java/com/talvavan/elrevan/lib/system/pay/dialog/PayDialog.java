package com.talvavan.elrevan.lib.system.pay.dialog;

import android.app.Activity;
import android.content.res.Resources;

import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.pay.PayHelper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayVersionHelper;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoProvider;
import oms.mmc.widget.PayItem;

/**
 * The legacy Zi Wei screens' pay dialog: the chart's analysis items of a contact, those bought
 * already shown unlocked, paid through the screen's {@link PayVersionHelper}.
 */
public class PayDialog extends oms.mmc.widget.PayDialog {
    protected final Activity activity;
    private final ContactWrapper contactWrapper;
    private PayVersionHelper versionHelper;
    private PayHelper payHelper;
    protected Calendar calendar;

    public PayDialog(Activity activity, ContactWrapper contactWrapper) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.contactWrapper = contactWrapper;
        setTitle(R.string.elrevan_plug_pay_dialog_title);
    }

    public void setVersionHelper(PayVersionHelper versionHelper) {
        this.versionHelper = versionHelper;
    }

    public void setPayHelper(PayHelper payHelper) {
        this.payHelper = payHelper;
    }

    /** The month the screen shows. */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void show() {
        final ElrevanContact contact = contactWrapper.getContact();
        Resources res = activity.getResources();
        messageView.setText(activity.getString(R.string.elrevan_plug_pay_dialog_message, contact.getName()));
        String[] titles = res.getStringArray(R.array.elrevan_plug_pay_item_title);
        List<PayItem> items = new ArrayList<PayItem>();
        for (int i = 0; i < PayVersionHelper.payItemIndexes.length; i++) {
            int index = PayVersionHelper.payItemIndexes[i];
            boolean unlock = PaidRecordManager.getInstance().isPaid(contact, PayData.PAY_KEY_ITEMS[index]);
            items.add(new PayItem(titles[i], PayVersionHelper.discountPrices[index], unlock, PayData.PAY_KEY_CODE[index]));
        }
        setLockIcons(res.getDrawable(R.drawable.elrevan_plug_pay_lock), res.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        setPayItems(items);
        totalPrice = PayVersionHelper.discountTotal;
        setButtonText(res.getString(R.string.elrevan_plug_pay_button_multi_text));
        setMoneyText(res.getString(R.string.elrevan_plug_pay_money_item));
        payListener = new OnPayListener() {
            @Override
            public void onPay(List<PayItem> checked, float price) {
                versionHelper.personInfo = PersonInfoProvider.getPerson(activity, PaidRecordManager.personId(contact));
                versionHelper.payDialog = PayDialog.this;
                versionHelper.pay(checked, price);
            }
        };
        super.show();
    }
}
