package oms.mmc.fortunetelling.independent.ziwei.helper;

import android.content.Context;

import java.util.Arrays;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.numerology.Lunar;

/** Readings of the legacy monthly fortune (流月) from the stars of its palaces. */
public final class ZiweiHelper {
    /** The main stars of an easy nature: 紫微 太阳 天同 天府 太阴 天相 天梁. */
    private static final int[] GENTLE_STARS = {0, 2, 4, 6, 7, 10, 11};

    private ZiweiHelper() {
    }

    /** A lunar date, e.g. "甲辰年正月初一"; type 1 is the only form. */
    public static String formatLunarDate(Lunar lunar, int type) {
        return Lunar.getLunarYearString(lunar.getLunarYear()) + "年" + Lunar.getLunarDateString(lunar);
    }

    /** The palaces that bear on a palace (三方四正): the two of its triad and the opposite one. */
    public static int[] getRelatedGongs(int gongPosition) {
        return new int[]{MingGongFactory.mod(gongPosition + 4, 12), MingGongFactory.mod(gongPosition + 8, 12),
                MingGongFactory.mod(gongPosition + 6, 12)};
    }

    /**
     * What a main star in a palace of branch {@code zhi} says for item {@code item} of the month:
     * its nature, or as a number its score (60, more for a star of easy nature); null for a star
     * that is not a main star.
     */
    public static String getStarComment(Context context, String starName, String zhi, int item, boolean number) {
        int id = Arrays.asList(Star.NAMES).indexOf(starName);
        if (id < 0 || id > 13) {
            return null;
        }
        if (number) {
            boolean gentle = false;
            for (int star : GENTLE_STARS) {
                gentle |= star == id;
            }
            return String.valueOf(gentle ? 80 : 60);
        }
        return starName + "坐" + zhi + "，" + context.getResources().getStringArray(R.array.elrevan_plug_star_nature)[id];
    }

    /** How a transformation (化禄 ...) of the month bears on item {@code item}, or null. */
    public static String getSihuaInfluence(Context context, Star sihua, int item) {
        Star star = sihua.getRelatedStar();
        if (star == null) {
            return null;
        }
        String[] words = context.getResources().getStringArray(R.array.elrevan_plug_liuyue_sihua_influence);
        return star.getName() + sihua.getName() + "：" + words[sihua.getId() - Star.ID_HUA_KE];
    }
}
