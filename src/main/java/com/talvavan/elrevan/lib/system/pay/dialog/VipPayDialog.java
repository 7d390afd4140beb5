package com.talvavan.elrevan.lib.system.pay.dialog;

import android.app.Activity;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

/** The pay dialog of the Google Play edition: the legacy pay dialog for the current contact. */
public class VipPayDialog extends PayDialog {

    public VipPayDialog(Activity activity) {
        super(activity, new ContactWrapper(AppStateManager.getInstance().getCurrentContact()));
    }
}
