package oms.mmc.fortunetelling.independent.ziwei.data;

/**
 * The chart of one day of a lunar month (流日): the first day sits at the month's 命宫, each later
 * day one palace on; the day's stem transforms the natal stars.
 */
public class MingPanLiuRiComponent extends PanComponent {
    private final MingPanLiuYueComponent liuYue;
    private final int day;

    MingPanLiuRiComponent(MingPanLiuYueComponent liuYue, int day, int dayGan) {
        super(liuYue.getMingGongIndex() + day - 1, dayGan);
        this.liuYue = liuYue;
        this.day = day;
        copyGongs(liuYue.getLiuNian().getMingPan());
    }

    public MingPanLiuYueComponent getLiuYue() {
        return liuYue;
    }

    /** Lunar day 1-30. */
    public int getDay() {
        return day;
    }

    public int getDayGan() {
        return siHuaGan;
    }
}
