package oms.mmc.fortunetelling.independent.ziwei.util;

import java.util.Calendar;

import oms.mmc.numerology.LunarConverter;

/** The solar dates the monthly (流月) chart shows, stepping by lunar months. */
public final class LiuYueDateUtil {
    private LiuYueDateUtil() {
    }

    /**
     * @param mode 0 today, -1 the previous lunar month of {@code date}, 1 the next one, 2 {@code date}
     *             itself; a step lands on the 15th of the lunar month
     */
    public static Calendar getMonthCalendar(int mode, Calendar date) {
        if (mode == 0) {
            return Calendar.getInstance();
        }
        Calendar c = (Calendar) date.clone();
        if (mode == 1 || mode == -1) {
            c.add(Calendar.DATE, 15 - LunarConverter.solarToLunar(c).getLunarDay());
            c.add(Calendar.DATE, mode * 30);
            c.add(Calendar.DATE, 15 - LunarConverter.solarToLunar(c).getLunarDay());
        }
        return c;
    }
}
