package oms.mmc.fortunetelling.independent.ziwei.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One palace of a chart, at one earthly branch (0 = 子 ... 11 = 亥), with its heavenly stem, its
 * name in the chart (命宫, 兄弟, ...), its stars and its ten-year period (大限).
 */
public class GongData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String[] GONG_NAMES = {
            "命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母"};
    public static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    private final int diZhi;
    private final int tianGan;
    /** Place of this palace counted from the 命宫 against the branches: 0 命宫, 1 兄弟 ... 11 父母. */
    private final int gongIndex;
    private final List<Star> stars = new ArrayList<Star>();
    private int daXianStart;
    private int daXianEnd;
    private boolean shenGong;

    GongData(int diZhi, int tianGan, int gongIndex) {
        this.diZhi = diZhi;
        this.tianGan = tianGan;
        this.gongIndex = gongIndex;
    }

    public int getDiZhi() {
        return diZhi;
    }

    public int getTianGan() {
        return tianGan;
    }

    public int getGongIndex() {
        return gongIndex;
    }

    public String getGongName() {
        return GONG_NAMES[gongIndex];
    }

    /** Stem and branch, e.g. "己丑". */
    public String getGanZhi() {
        return TIAN_GAN[tianGan] + DI_ZHI[diZhi];
    }

    public List<Star> getStars() {
        return stars;
    }

    public int getDaXianStart() {
        return daXianStart;
    }

    public int getDaXianEnd() {
        return daXianEnd;
    }

    public boolean isShenGong() {
        return shenGong;
    }

    void setDaXian(int start, int end) {
        daXianStart = start;
        daXianEnd = end;
    }

    void setShenGong(boolean shenGong) {
        this.shenGong = shenGong;
    }
}
