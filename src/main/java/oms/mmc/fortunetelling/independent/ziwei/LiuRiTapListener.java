package oms.mmc.fortunetelling.independent.ziwei;

import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;

/**
 * A tap on the centre of the chart of a {@link LiuRiPanActivity} hides or shows its action bar and
 * bottom bar; a tap on a palace only highlights it.
 */
class LiuRiTapListener implements MingPanCallback {
    private final LiuRiPanActivity activity;

    LiuRiTapListener(LiuRiPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGongClick(int gongIndex) {
        if (gongIndex < 0) {
            LiuRiPanActivity.toggleActionBar(activity);
        }
    }
}
