package oms.mmc.numerology;

import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.Calendar;

/**
 * Converts between solar dates and {@link Lunar}, handing the astronomy to the lunar library
 * (com.nlf.calendar). The four pillars follow the BaZi rules: the year turns at 立春, the month at
 * each 节, and the day with its 子 hour at 23:00.
 */
public final class LunarConverter {
    private LunarConverter() {
    }

    /** The lunar date and pillars of a solar date and hour, read in the calendar's time zone. */
    public static Lunar solarToLunar(Calendar calendar) {
        Solar solar = Solar.fromYmdHms(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        com.nlf.calendar.Lunar lunar = solar.getLunar();
        int month = lunar.getMonth();
        return new Lunar(solar.getYear(), solar.getMonth() - 1, solar.getDay(), solar.getHour(),
                lunar.getYear(), month < 0 ? -month + 12 : month, lunar.getDay(),
                LunarUtil.getJiaZiIndex(lunar.getYearInGanZhiExact()),
                LunarUtil.getJiaZiIndex(lunar.getMonthInGanZhiExact()),
                LunarUtil.getJiaZiIndex(lunar.getDayInGanZhiExact()),
                LunarUtil.getJiaZiIndex(lunar.getTimeInGanZhi()),
                Math.floorMod(lunar.getYear() - 4, 12));
    }

    /** As {@link #solarToLunar(Calendar)} for noon of a solar date; month is 1-based. */
    public static Lunar solarToLunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0, 0);
        return solarToLunar(calendar);
    }

    /**
     * The solar date (at 00:00, default time zone) of a lunar date. A month above 12 is the leap
     * month of month - 12; where that year has no such leap month the plain month is taken. A day
     * past the month's end gives its last day.
     */
    public static Calendar lunarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
        int month = lunarMonth > 12 ? lunarMonth - 12 : lunarMonth;
        if (lunarMonth > 12 && LunarYear.fromYear(lunarYear).getLeapMonth() == month) {
            month = -month;
        }
        int days = LunarYear.fromYear(lunarYear).getMonth(month).getDayCount();
        Solar solar = com.nlf.calendar.Lunar.fromYmd(lunarYear, month, Math.min(lunarDay, days)).getSolar();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
        return calendar;
    }
}
