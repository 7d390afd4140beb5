package oms.mmc.fortunetelling.independent.ziwei.adapter;

/**
 * Taps on a drawn chart.
 */
public interface MingPanCallback {

    /** A tap on the palace at a branch (0 = 子 ... 11 = 亥), or -1 on the centre of the chart. */
    void onGongClick(int gongIndex);
}
