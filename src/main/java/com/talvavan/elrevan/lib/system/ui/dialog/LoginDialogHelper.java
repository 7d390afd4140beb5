package com.talvavan.elrevan.lib.system.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import user.UserManager;

/** Asks a signed-out user to sign in, so that what they buy is kept with their account. */
public final class LoginDialogHelper {
    private LoginDialogHelper() {
    }

    public static void showLoginTips(final Activity activity) {
        if (activity.isFinishing() || UserManager.getInstance().isLogin()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.elrevan_login_tips_message)
                .setPositiveButton(R.string.elrevan_login_tips_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserManager.getInstance().getLoginService().openLogin(activity);
                    }
                })
                .setNegativeButton(R.string.elrevan_login_tips_later, null)
                .show();
    }
}
