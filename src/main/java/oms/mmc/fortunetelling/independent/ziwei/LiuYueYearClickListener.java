package oms.mmc.fortunetelling.independent.ziwei;

import android.view.View;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/**
 * The month's fortune button of a {@link LiuYuePanActivity} while the person's yearly fortune is
 * not paid for: it says that the fortune is locked instead of opening it.
 */
class LiuYueYearClickListener implements View.OnClickListener {
    private final LiuYuePanActivity activity;

    LiuYueYearClickListener(LiuYuePanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, R.string.elrevan_plug_liuyue_locked, Toast.LENGTH_SHORT).show();
    }
}
