package com.talvavan.elrevan.lib.system.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/** Asks the user of an unpaid chart to share it; its button hands on to the screen's share. */
public class ShareUnlockDialog extends AppCompatDialog {

    public interface OnShareClickListener {
        void onShareClick();
    }

    private OnShareClickListener onShareClickListener;

    public ShareUnlockDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.elrevan_dialog_share_unlock);
        findViewById(R.id.share_unlock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick();
                }
            }
        });
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        onShareClickListener = listener;
    }
}
