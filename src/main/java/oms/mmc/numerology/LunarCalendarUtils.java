package oms.mmc.numerology;

import android.content.Context;

import java.util.Calendar;

/**
 * Birth dates as text, in the solar calendar (2024年5月12日 午时) or the lunar one
 * (癸卯年四月初八 午时); {@code unknownTime} puts 未知时辰 in place of the hour.
 */
public final class LunarCalendarUtils {
    private LunarCalendarUtils() {
    }

    public static String getSolarDateString(Context context, Calendar calendar, boolean unknownTime) {
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + timeString(calendar, unknownTime);
    }

    public static String getLunarDateString(Context context, Calendar calendar, boolean unknownTime) {
        Lunar lunar = LunarConverter.solarToLunar(calendar);
        return Lunar.getLunarYearString(lunar.getLunarYear()) + "年" + Lunar.getLunarDateString(lunar)
                + " " + timeString(calendar, unknownTime);
    }

    private static String timeString(Calendar calendar, boolean unknownTime) {
        return Lunar.getLunarTimeString(Lunar.getLunarTime(calendar.get(Calendar.HOUR_OF_DAY)), unknownTime);
    }
}
