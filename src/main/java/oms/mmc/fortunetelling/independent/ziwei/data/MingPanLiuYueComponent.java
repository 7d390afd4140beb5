package oms.mmc.fortunetelling.independent.ziwei.data;

/**
 * The chart of one lunar month of a year (流月). The first month sits at the year's 斗君: from
 * the palace of the year's branch count back to the birth month, then forward to the birth hour;
 * each later month one palace on. The month's stem transforms the natal stars.
 */
public class MingPanLiuYueComponent extends PanComponent {
    private final MingPanLiuNianComponent liuNian;
    private final int month;

    MingPanLiuYueComponent(MingPanLiuNianComponent liuNian, int month) {
        super(douJun(liuNian) + month - 1, MingGongFactory.mod((liuNian.getYearGan() % 5) * 2 + 2 + month - 1, 10));
        this.liuNian = liuNian;
        this.month = month;
        copyGongs(liuNian.getMingPan());
    }

    private static int douJun(MingPanLiuNianComponent liuNian) {
        MingPan mingPan = liuNian.getMingPan();
        return liuNian.getMingGongIndex() - (mingPan.getLunarMonth() - 1) + mingPan.getLunarTime();
    }

    public MingPanLiuNianComponent getLiuNian() {
        return liuNian;
    }

    /** Lunar month 1-12. */
    public int getMonth() {
        return month;
    }

    public int getMonthGan() {
        return siHuaGan;
    }
}
