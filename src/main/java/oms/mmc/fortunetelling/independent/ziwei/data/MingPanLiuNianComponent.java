package oms.mmc.fortunetelling.independent.ziwei.data;

/**
 * The chart of one lunar year (流年): its 命宫 is the palace of the year's branch, and the year's
 * stem transforms the natal stars.
 */
public class MingPanLiuNianComponent extends PanComponent {
    private final MingPan mingPan;
    private final int year;

    MingPanLiuNianComponent(MingPan mingPan, int year) {
        super(MingGongFactory.mod(year - 4, 12), MingGongFactory.mod(year - 4, 10));
        this.mingPan = mingPan;
        this.year = year;
        copyGongs(mingPan);
    }

    public MingPan getMingPan() {
        return mingPan;
    }

    /** The lunar year. */
    public int getYear() {
        return year;
    }

    public int getYearGan() {
        return siHuaGan;
    }
}
