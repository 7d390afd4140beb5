package oms.mmc.fortunetelling.independent.ziwei.data;

import android.content.Context;

import oms.mmc.numerology.Lunar;

/**
 * Lays out Zi Wei charts (紫微斗数排盘) from a lunar birth date and hour: the natal chart and the
 * yearly, monthly and daily charts over it. Branches are numbered 0 = 子 ... 11 = 亥, stems
 * 0 = 甲 ... 9 = 癸.
 */
public class MingGongFactory {
    /** Last year the calendar converter covers. */
    public static final int MAX_YEAR = 2100;

    /** Element of each pair of the sixty-term cycle (纳音), as a bureau number: 水2 木3 金4 土5 火6. */
    private static final String NA_YIN = "金火木土金火水土金木水土火木水金火木土金火水土金木水土火木水";

    private static MingGongFactory instance;

    private MingGongFactory() {
    }

    public static synchronized MingGongFactory getInstance(Context context) {
        if (instance == null) {
            instance = new MingGongFactory();
        }
        return instance;
    }

    /** Non-negative remainder: mod(-1, 12) is 11. */
    public static int mod(int value, int mod) {
        int r = value % mod;
        return r < 0 ? r + mod : r;
    }

    /** Nominal age (虚岁) in a lunar year of someone born on {@code lunar}. */
    public static int getAge(Lunar lunar, int year) {
        return year - lunar.getLunarYear() + 1;
    }

    /** Cyclical index 0 (甲子) ... 59 (癸亥) of a stem and branch of the same parity. */
    static int cyclical(int gan, int zhi) {
        for (int i = 0; i < 60; i++) {
            if (i % 10 == gan && i % 12 == zhi) {
                return i;
            }
        }
        throw new IllegalArgumentException("stem " + gan + " and branch " + zhi + " differ in parity");
    }

    /** Bureau (五行局) of the 命宫's stem and branch, 2 ... 6. */
    static int wuXingJu(int gan, int zhi) {
        switch (NA_YIN.charAt(cyclical(gan, zhi) / 2)) {
            case '水':
                return 2;
            case '木':
                return 3;
            case '金':
                return 4;
            case '土':
                return 5;
            default:
                return 6;
        }
    }

    /** Branch of 紫微 for a bureau and a lunar day. */
    static int ziWeiIndex(int ju, int day) {
        int x = 0;
        while ((day + x) % ju != 0) {
            x++;
        }
        int index = 2 + (day + x) / ju - 1;
        index = (x % 2 == 1) ? index - x : index + x;
        return mod(index, 12);
    }

    /** Stem of the palace at a branch, by 五虎遁 from the year stem. */
    static int gongGan(int yearGan, int zhi) {
        return mod((yearGan % 5) * 2 + 2 + mod(zhi - 2, 12), 10);
    }

    /**
     * The natal chart of someone born at {@code lunar} (its lunar year, month, day and hour).
     *
     * @param gender 1 male, 0 female
     */
    public MingPan createMingPan(Lunar lunar, int gender) {
        int yearGan = mod(lunar.getLunarYear() - 4, 10);
        int yearZhi = mod(lunar.getLunarYear() - 4, 12);
        int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        int day = lunar.getLunarDay();
        int hour = lunar.getLunarTime();

        int ming = mod(2 + month - 1 - hour, 12);
        int shen = mod(2 + month - 1 + hour, 12);
        int ju = wuXingJu(gongGan(yearGan, ming), ming);
        MingPan pan = new MingPan(lunar, gender, yearGan, yearZhi, month, day, hour, ming, shen, ju);

        // Ten-year periods run with the branches for a yang-year man or a yin-year woman,
        // against them otherwise, starting at the 命宫 at the age of the bureau's number.
        boolean forward = (yearGan % 2 == 0) == (gender == 1);
        for (int zhi = 0; zhi < 12; zhi++) {
            GongData gong = new GongData(zhi, gongGan(yearGan, zhi), mod(ming - zhi, 12));
            int step = forward ? mod(zhi - ming, 12) : mod(ming - zhi, 12);
            gong.setDaXian(ju + step * 10, ju + step * 10 + 9);
            gong.setShenGong(zhi == shen);
            pan.setGong(zhi, gong);
        }

        // 紫微 and its group, against the branches.
        int ziWei = ziWeiIndex(ju, day);
        int[] ziWeiOffsets = {0, -1, -3, -4, -5, -8};
        int[] ziWeiStars = {0, 1, 2, 3, 4, 5};
        for (int i = 0; i < ziWeiStars.length; i++) {
            put(pan, ziWei + ziWeiOffsets[i], ziWeiStars[i]);
        }
        // 天府 mirrors 紫微 across the 寅-申 line; its group runs with the branches.
        int tianFu = mod(4 - ziWei, 12);
        int[] tianFuOffsets = {0, 1, 2, 3, 4, 5, 6, 10};
        int[] tianFuStars = {6, 7, 8, 9, 10, 11, 12, 13};
        for (int i = 0; i < tianFuStars.length; i++) {
            put(pan, tianFu + tianFuOffsets[i], tianFuStars[i]);
        }

        // By the year stem: 禄存 with 擎羊 after it and 陀罗 before it, 天魁 and 天钺.
        int[] luCun = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
        put(pan, luCun[yearGan], 14);
        put(pan, luCun[yearGan] + 1, 22);
        put(pan, luCun[yearGan] - 1, 23);
        int[] kui = {1, 0, 11, 11, 1, 0, 1, 6, 3, 3};
        int[] yue = {7, 8, 9, 9, 7, 8, 7, 2, 5, 5};
        put(pan, kui[yearGan], 20);
        put(pan, yue[yearGan], 21);

        // By the year branch's triad (申子辰, 巳酉丑, 寅午戌, 亥卯未): 天马, and the start of 火星 and 铃星.
        int[] tianMa = {2, 11, 8, 5};
        int[] huo = {2, 3, 1, 9};
        int[] ling = {10, 10, 3, 10};
        int triad = yearZhi % 4;
        put(pan, tianMa[triad], 15);
        put(pan, huo[triad] + hour, 24);
        put(pan, ling[triad] + hour, 25);

        // By the hour: 文昌, 文曲, 地空, 地劫; by the month: 左辅, 右弼.
        put(pan, 10 - hour, 17);
        put(pan, 4 + hour, 16);
        put(pan, 11 - hour, 26);
        put(pan, 11 + hour, 27);
        put(pan, 4 + month - 1, 18);
        put(pan, 10 - (month - 1), 19);

        pan.applySiHua();
        return pan;
    }

    private static void put(MingPan pan, int zhi, int starId) {
        pan.getGongData(mod(zhi, 12)).getStars().add(new Star(starId));
    }

    /** The chart of a lunar year over a natal chart, or null before the birth year or past {@link #MAX_YEAR}. */
    public MingPanLiuNianComponent getLiuNianComponent(MingPan mingPan, int lunarYear) {
        if (lunarYear < mingPan.getLunar().getLunarYear() || lunarYear > MAX_YEAR) {
            return null;
        }
        return new MingPanLiuNianComponent(mingPan, lunarYear);
    }

    /** The chart of the lunar month of {@code lunar} in a yearly chart. */
    public MingPanLiuYueComponent getLiuYueComponent(MingPanLiuNianComponent liuNian, Lunar lunar) {
        int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        return new MingPanLiuYueComponent(liuNian, month);
    }

    /** The natal chart with the transformations of the stem of the palace at a branch (宫干四化). */
    public MingPanGongSiHuaComponent getGongSiHuaComponent(MingPan mingPan, int zhi) {
        return new MingPanGongSiHuaComponent(mingPan, zhi);
    }

    /** The chart of the lunar day of {@code lunar} in a monthly chart; the day's stem transforms. */
    public MingPanLiuRiComponent getLiuRiComponent(MingPanLiuYueComponent liuYue, Lunar lunar) {
        return new MingPanLiuRiComponent(liuYue, lunar.getLunarDay(), mod(lunar.getCyclicalDay(), 10));
    }
}
