package oms.mmc.fortunetelling.independent.ziwei.ui;

import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;

/** The chart analysis screen a palace or summary page lives in. */
public interface AnalysisHost {
    MingPan getMingPan();

    /** Whether the paid item {@code key} (one of {@code PayData.PAY_KEY_ITEMS}) is bought. */
    boolean isUnlocked(String key);

    /** What the paid item {@code index} covers, shown until it is bought. */
    String[] getTips(int index);

    /** The paid item {@code index}'s reading, shown once bought. */
    String[] getContents(int index);

    void showPayDialog();
}
