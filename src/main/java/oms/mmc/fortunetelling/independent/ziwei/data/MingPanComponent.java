package oms.mmc.fortunetelling.independent.ziwei.data;

/**
 * Twelve palaces keyed by earthly branch (0 = 子 ... 11 = 亥) with a 命宫 among them: the natal
 * chart, or the chart of one year, month or day laid over it.
 */
public interface MingPanComponent {

    /** Branch of this chart's 命宫. */
    int getMingGongIndex();

    /** The palace at a branch. */
    GongData getGong(int index);

    /** The star with this key in any palace, or a transformation ("sihua" + star key); null if none. */
    Star findStar(String key);
}
