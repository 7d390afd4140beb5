package oms.mmc.fortunetelling.independent.ziwei.data;

import oms.mmc.numerology.Lunar;

/**
 * A natal Zi Wei chart (命盘), laid out by {@link MingGongFactory#createMingPan} from a lunar birth
 * date and hour and the gender. Palaces are keyed by earthly branch (0 = 子 ... 11 = 亥).
 */
public class MingPan extends PanComponent {
    public static final String[] WU_XING_JU_NAMES = {"", "", "水二局", "木三局", "金四局", "土五局", "火六局"};

    private final Lunar lunar;
    private final int gender;
    private final int yearGan;
    private final int yearZhi;
    private final int lunarMonth;
    private final int lunarDay;
    private final int lunarTime;
    private final int shenGongIndex;
    private final int wuXingJu;

    MingPan(Lunar lunar, int gender, int yearGan, int yearZhi, int lunarMonth, int lunarDay, int lunarTime,
            int mingGongIndex, int shenGongIndex, int wuXingJu) {
        super(mingGongIndex, yearGan);
        this.lunar = lunar;
        this.gender = gender;
        this.yearGan = yearGan;
        this.yearZhi = yearZhi;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;
        this.shenGongIndex = shenGongIndex;
        this.wuXingJu = wuXingJu;
    }

    void setGong(int zhi, GongData gong) {
        gongs[zhi] = gong;
    }

    /** The palace at a branch (0 = 子 ... 11 = 亥). */
    public GongData getGongData(int index) {
        return getGong(index);
    }

    public Lunar getLunar() {
        return lunar;
    }

    /** 1 male, 0 female. */
    public int getGender() {
        return gender;
    }

    public int getYearGan() {
        return yearGan;
    }

    public int getYearZhi() {
        return yearZhi;
    }

    /** Lunar birth month 1-12; a leap month counts as the month it repeats. */
    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    /** Birth hour as a branch, 0 (子) ... 11 (亥). */
    public int getLunarTime() {
        return lunarTime;
    }

    /** Branch of the 身宫. */
    public int getShenGongIndex() {
        return shenGongIndex;
    }

    /** Number of the five-element bureau, 2 (水二局) ... 6 (火六局). */
    public int getWuXingJu() {
        return wuXingJu;
    }

    public String getWuXingJuName() {
        return WU_XING_JU_NAMES[wuXingJu];
    }
}
