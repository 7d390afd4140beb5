package oms.mmc.fortunetelling.independent.ziwei.data;

import java.io.Serializable;

/**
 * One star of a chart. Ids 0-13 are the fourteen main stars (紫微 ... 破军), 14-27 the auxiliary
 * stars placed by year, month and hour, 28-31 the four transformations (化科, 化禄, 化权, 化忌).
 * A transformation is not listed in its palace: it hangs on the star it transforms
 * ({@link #getSiHuaStar()}), and names that star as {@link #getRelatedStar()}.
 */
public class Star implements Serializable, Comparable<Star> {
    private static final long serialVersionUID = 1L;

    /** 主星 */
    public static final int TYPE_MAIN = 0;
    /** 六吉星: 文昌 文曲 左辅 右弼 天魁 天钺 */
    public static final int TYPE_JI = 1;
    /** 禄存 天马 */
    public static final int TYPE_LU_MA = 2;
    /** 六煞星: 擎羊 陀罗 火星 铃星 地空 地劫 */
    public static final int TYPE_SHA = 3;
    /** 四化 */
    public static final int TYPE_SIHUA = 4;

    public static final int ID_HUA_KE = 28;
    public static final int ID_HUA_LU = 29;
    public static final int ID_HUA_QUAN = 30;
    public static final int ID_HUA_JI = 31;

    public static final String[] NAMES = {
            "紫微", "天机", "太阳", "武曲", "天同", "廉贞", "天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军",
            "禄存", "天马", "文曲", "文昌", "左辅", "右弼", "天魁", "天钺", "擎羊", "陀罗", "火星", "铃星", "地空", "地劫",
            "化科", "化禄", "化权", "化忌"};

    static final String[] KEYS = {
            "ziwei", "tianji", "taiyang", "wuqu", "tiantong", "lianzhen", "tianfu", "taiyin", "tanlang", "jumen",
            "tianxiang", "tianliang", "qisha", "pojun",
            "lucun", "tianma", "wenqu", "wenchang", "zuofu", "youbi", "tiankui", "tianyue", "qingyang", "tuoluo",
            "huoxing", "lingxing", "dikong", "dijie",
            "huake", "hualu", "huaquan", "huaji"};

    private final int id;
    private final String key;
    private final String name;
    private final int type;
    private Star siHuaStar;
    private Star relatedStar;

    Star(int id) {
        this.id = id;
        this.name = NAMES[id];
        if (id >= ID_HUA_KE) {
            type = TYPE_SIHUA;
            key = KEYS[id];
        } else {
            key = KEYS[id];
            if (id <= 13) {
                type = TYPE_MAIN;
            } else if (id <= 15) {
                type = TYPE_LU_MA;
            } else if (id <= 21) {
                type = TYPE_JI;
            } else {
                type = TYPE_SHA;
            }
        }
    }

    /** A transformation of {@code star}: its key is "sihua" plus the transformed star's key. */
    private Star(int id, Star star) {
        this.id = id;
        this.name = NAMES[id];
        this.type = TYPE_SIHUA;
        this.key = "sihua" + star.getKey();
        this.relatedStar = star;
    }

    static Star transform(int siHuaId, Star star) {
        Star siHua = new Star(siHuaId, star);
        star.siHuaStar = siHua;
        return siHua;
    }

    /** A copy without transformation, for a yearly, monthly or daily chart to transform anew. */
    Star copy() {
        return new Star(id);
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The transformation on this star, or null. */
    public Star getSiHuaStar() {
        return siHuaStar;
    }

    /** For a transformation, the star it transforms; null otherwise. */
    public Star getRelatedStar() {
        return relatedStar;
    }

    /** Main stars first, then by id. */
    @Override
    public int compareTo(Star other) {
        return type != other.type ? type - other.type : id - other.id;
    }

    @Override
    public String toString() {
        return siHuaStar == null ? name : name + siHuaStar.name.substring(1);
    }
}
