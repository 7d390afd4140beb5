package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan.R;

/**
 * A dialog that sells several items at once: each item can be ticked unless it is unlocked
 * already (shown with the unlocked icon); the sum of the ticked items, or {@link #totalPrice} when
 * all locked items are ticked, is shown and paid through {@link #payListener}.
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    /** Hears the pay button, with the ticked items. */
    public interface OnPayListener {
        void onPay(List<PayItem> items, float price);
    }

    public TextView messageView;
    public TextView tipView;
    public OnPayListener payListener;
    /** Price of all locked items together. */
    public float totalPrice;

    private final LinearLayout itemLayout;
    private final TextView moneyView;
    private final Button payButton;
    private Drawable lockIcon;
    private Drawable unlockIcon;
    private List<PayItem> items = new ArrayList<PayItem>();
    private String moneyText = "%.2f";

    public PayDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.oms_mmc_pay_dialog);
        messageView = (TextView) findViewById(R.id.oms_mmc_pay_dialog_message);
        tipView = (TextView) findViewById(R.id.oms_mmc_pay_dialog_tip);
        itemLayout = (LinearLayout) findViewById(R.id.oms_mmc_pay_dialog_items);
        moneyView = (TextView) findViewById(R.id.oms_mmc_pay_dialog_money);
        payButton = (Button) findViewById(R.id.oms_mmc_pay_dialog_button);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setLockIcons(Drawable lock, Drawable unlock) {
        lockIcon = lock;
        unlockIcon = unlock;
    }

    public void setPayItems(List<PayItem> payItems) {
        items = payItems;
        itemLayout.removeAllViews();
        for (final PayItem item : payItems) {
            CheckBox box = new CheckBox(getContext());
            box.setText(item.unlock ? item.title : item.title + "  " + String.format(moneyText, item.price));
            box.setChecked(item.checked || item.unlock);
            box.setEnabled(!item.unlock);
            Drawable icon = item.unlock ? unlockIcon : lockIcon;
            if (icon != null) {
                icon.setBounds(0, 0, 48, 48);
                box.setCompoundDrawables(null, null, icon, null);
            }
            box.setOnCheckedChangeListener((button, checked) -> {
                item.checked = checked;
                updateMoney();
            });
            itemLayout.addView(box);
        }
        updateMoney();
    }

    public void setButtonText(CharSequence text) {
        payButton.setText(text);
    }

    /** Format of the sum, e.g. "合计：%.2f元". */
    public void setMoneyText(String text) {
        moneyText = text;
        updateMoney();
    }

    /** The ticked locked items. */
    public List<PayItem> getCheckedItems() {
        List<PayItem> checked = new ArrayList<PayItem>();
        for (PayItem item : items) {
            if (item.checked && !item.unlock) {
                checked.add(item);
            }
        }
        return checked;
    }

    /** Sum of the ticked locked items, or {@link #totalPrice} when every locked item is ticked. */
    public float getPrice() {
        float sum = 0;
        int locked = 0;
        for (PayItem item : items) {
            if (!item.unlock) {
                locked++;
            }
        }
        List<PayItem> checked = getCheckedItems();
        if (locked > 1 && checked.size() == locked && totalPrice > 0) {
            return totalPrice;
        }
        for (PayItem item : checked) {
            sum += item.price;
        }
        return sum;
    }

    private void updateMoney() {
        moneyView.setText(String.format(moneyText, getPrice()));
        payButton.setEnabled(!getCheckedItems().isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (payListener != null && !getCheckedItems().isEmpty()) {
            payListener.onPay(getCheckedItems(), getPrice());
        }
    }
}
