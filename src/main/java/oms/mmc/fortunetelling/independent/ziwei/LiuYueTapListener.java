package oms.mmc.fortunetelling.independent.ziwei;

import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;

/**
 * A tap on the centre of the chart of a {@link LiuYuePanActivity} hides or shows its action bar and
 * bottom bar; a tap on a palace only highlights it.
 */
class LiuYueTapListener implements MingPanCallback {
    private final LiuYuePanActivity activity;

    LiuYueTapListener(LiuYuePanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGongClick(int gongIndex) {
        if (gongIndex < 0) {
            LiuYuePanActivity.toggleActionBar(activity);
        }
    }
}
