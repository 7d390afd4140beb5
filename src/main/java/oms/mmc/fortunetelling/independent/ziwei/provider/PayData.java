package oms.mmc.fortunetelling.independent.ziwei.provider;

/**
 * The paid analysis items of a person's chart: their keys (as {@link PersonInfo#isUnlocked} reads
 * them) and their product codes, in the same order.
 */
public final class PayData {
    public static final String[] PAY_KEY_ITEMS = {
            "hunyin_ganqing", "shiye_xueye", "caiyun_touzi", "jiankang_yangsheng", "dashi_liunian"};
    public static final long[] PAY_KEY_CODE = {10001L, 10002L, 10003L, 10004L, 10005L};

    private PayData() {
    }
}
