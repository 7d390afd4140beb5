package com.velviria.lib.jieyizhuanqu.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.velviria.lib.jieyizhuanqu.R;

/** Tells the user, once their answer is shown, that it is kept in their 解疑 orders. */
public class ResultDialog {
    private final Activity activity;

    public ResultDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage(R.string.jieyi_result_dialog_message)
                .setPositiveButton(R.string.jieyi_result_dialog_ok, null).show();
    }
}
