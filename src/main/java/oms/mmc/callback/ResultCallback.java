package oms.mmc.callback;

/** Hears that a paid detail was unlocked, by its right id (e.g. "liunian_detail_2020"). */
public interface ResultCallback {
    void onDetailResult(String rightId);
}
