package oms.mmc.fortunetelling.independent.ziwei.util;

import java.util.Calendar;

import oms.mmc.numerology.LunarConverter;

/**
 * Solar dates of lunar months.
 */
public final class LunarMonthUtil {
    private LunarMonthUtil() {
    }

    /**
     * The solar first and last day of a lunar month as "yyyy-M-d~yyyy-M-d", e.g. "2024-2-10~2024-3-9"
     * for the first month of 2024.
     */
    public static String getMonthDateRange(int lunarMonth, int lunarYear) {
        Calendar start = LunarConverter.lunarToSolar(lunarYear, lunarMonth, 1);
        Calendar end = LunarConverter.lunarToSolar(lunarYear, lunarMonth, 30);
        return format(start) + "~" + format(end);
    }

    private static String format(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
}
