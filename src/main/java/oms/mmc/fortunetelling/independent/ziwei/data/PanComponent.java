package oms.mmc.fortunetelling.independent.ziwei.data;

/**
 * The twelve palaces shared by the natal chart and the yearly, monthly and daily charts: a
 * period chart takes the natal palaces and stars, names the palaces from its own 命宫 and hangs
 * the transformations of its own stem on the stars.
 */
abstract class PanComponent implements MingPanComponent {

    /** 禄 权 科 忌 for each year stem, as star ids. */
    static final int[][] SI_HUA = {
            {5, 13, 3, 2},   // 甲 廉破武阳
            {1, 11, 0, 7},   // 乙 机梁紫阴
            {4, 1, 17, 5},   // 丙 同机昌廉
            {7, 4, 1, 9},    // 丁 阴同机巨
            {8, 7, 19, 1},   // 戊 贪阴右机
            {3, 8, 11, 16},  // 己 武贪梁曲
            {2, 3, 7, 4},    // 庚 阳武阴同
            {9, 2, 16, 17},  // 辛 巨阳曲昌
            {11, 0, 18, 3},  // 壬 梁紫左武
            {13, 9, 7, 8}};  // 癸 破巨阴贪
    static final int[] SI_HUA_IDS = {Star.ID_HUA_LU, Star.ID_HUA_QUAN, Star.ID_HUA_KE, Star.ID_HUA_JI};

    protected final GongData[] gongs = new GongData[12];
    protected final int mingGongIndex;
    /** Stem whose transformations this chart shows. */
    protected final int siHuaGan;

    PanComponent(int mingGongIndex, int siHuaGan) {
        this.mingGongIndex = MingGongFactory.mod(mingGongIndex, 12);
        this.siHuaGan = siHuaGan;
    }

    /** Palaces named from this chart's 命宫, with copies of the stars of {@code base}. */
    void copyGongs(MingPanComponent base) {
        for (int zhi = 0; zhi < 12; zhi++) {
            GongData from = base.getGong(zhi);
            GongData gong = new GongData(zhi, from.getTianGan(), MingGongFactory.mod(mingGongIndex - zhi, 12));
            for (Star star : from.getStars()) {
                gong.getStars().add(star.copy());
            }
            gongs[zhi] = gong;
        }
        applySiHua();
    }

    void applySiHua() {
        int[] ids = SI_HUA[siHuaGan];
        for (int i = 0; i < ids.length; i++) {
            Star star = findStarById(ids[i]);
            if (star != null) {
                Star.transform(SI_HUA_IDS[i], star);
            }
        }
    }

    private Star findStarById(int id) {
        for (GongData gong : gongs) {
            for (Star star : gong.getStars()) {
                if (star.getId() == id) {
                    return star;
                }
            }
        }
        return null;
    }

    @Override
    public int getMingGongIndex() {
        return mingGongIndex;
    }

    @Override
    public GongData getGong(int index) {
        return gongs[MingGongFactory.mod(index, 12)];
    }

    @Override
    public Star findStar(String key) {
        for (GongData gong : gongs) {
            for (Star star : gong.getStars()) {
                if (star.getKey().equals(key)) {
                    return star;
                }
                Star siHua = star.getSiHuaStar();
                if (siHua != null && siHua.getKey().equals(key)) {
                    return siHua;
                }
            }
        }
        return null;
    }

    /** The stem whose transformations this chart shows (0 = 甲). */
    public int getSiHuaGan() {
        return siHuaGan;
    }
}
