package oms.mmc.fortunetelling.independent.ziwei;

import android.view.ViewTreeObserver;

/**
 * Once the natal chart of a {@link MingPanActivity} has its size, selects its 命宫 as if tapped,
 * so that the chart opens on the 命宫 and its related palaces.
 */
class MingPanPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final MingPanActivity activity;

    MingPanPreDrawListener(MingPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.mingPanView.getViewTreeObserver().removeOnPreDrawListener(this);
        int ming = activity.mingPan.getMingGongIndex();
        activity.mingPanDrawer.setFocusGong(ming);
        activity.mingPanDrawer.callback.onGongClick(ming);
        return true;
    }
}
