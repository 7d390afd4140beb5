package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.DialogInterface;

/**
 * A cancelled pay dialog: the helper forgets it.
 */
public class PayCancelListener implements DialogInterface.OnCancelListener {
    private final PayVersionHelper helper;

    public PayCancelListener(PayVersionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        helper.payDialog = null;
    }
}
