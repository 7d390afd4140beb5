package oms.mmc.fortunetelling.independent.ziwei;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;

/**
 * Taps on the natal chart of a {@link MingPanActivity}: a palace becomes the one whose analysis
 * the button opens (its page in the analysis menu, by the palace's place from the 命宫); the
 * centre clears the choice.
 */
class MingPanListener implements MingPanCallback {
    private final MingPanActivity activity;

    MingPanListener(MingPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGongClick(int gongIndex) {
        if (gongIndex < 0 || activity.mingPanDrawer.getFocusGong() < 0) {
            activity.position = -1;
            activity.analysisButton.setText(R.string.elrevan_plug_mingpan_analysis);
            return;
        }
        int order = activity.mingPan.getGongData(gongIndex).getGongIndex();
        activity.position = activity.gongPositions[order];
        activity.analysisButton.setText(activity.getString(R.string.elrevan_plug_mingpan_analysis_gong,
                activity.mingPan.getGongData(gongIndex).getGongName()));
    }
}
