package oms.mmc.widget;

import android.widget.TextView;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/** The "new" badge of a {@link NewTextView}: shown at the text's end, hidden with a transparent icon. */
public class NewController {
    private final TextView textView;

    public NewController(TextView textView) {
        this.textView = textView;
        setNewIcon(R.drawable.oms_mmc_new_icon);
    }

    public void setNewIcon(int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
