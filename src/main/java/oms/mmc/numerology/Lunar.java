package oms.mmc.numerology;

import android.content.Context;

import com.nlf.calendar.I18n;
import com.nlf.calendar.util.LunarUtil;

import almanac.LunarHelper;

/**
 * One moment in both calendars: the solar date it was made from, the lunar date (a leap month is
 * given as its month number plus 12, so a leap fourth month is 16), the shichen, the four pillars as
 * indices into the sixty-term cycle (0 = 甲子) and the zodiac animal of the lunar year (0 = rat).
 * Built by {@link LunarConverter}; the static helpers turn these numbers into Chinese text.
 */
public class Lunar {
    static {
        I18n.init(); // the lunar library fills its name tables (LunarUtil.ZHI, ...) only on init
    }

    private final int solarYear;
    private final int solarMonth;
    private final int solarDay;
    private final int solarHour;
    private final int lunarYear;
    private final int lunarMonth;
    private final int lunarDay;
    private final int lunarTime;
    private final int cyclicalYear;
    private final int cyclicalMonth;
    private final int cyclicalDay;
    private final int cyclicalTime;
    private final int animal;

    Lunar(int solarYear, int solarMonth, int solarDay, int solarHour,
          int lunarYear, int lunarMonth, int lunarDay,
          int cyclicalYear, int cyclicalMonth, int cyclicalDay, int cyclicalTime, int animal) {
        this.solarYear = solarYear;
        this.solarMonth = solarMonth;
        this.solarDay = solarDay;
        this.solarHour = solarHour;
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = getLunarTime(solarHour) % 12;
        this.cyclicalYear = cyclicalYear;
        this.cyclicalMonth = cyclicalMonth;
        this.cyclicalDay = cyclicalDay;
        this.cyclicalTime = cyclicalTime;
        this.animal = animal;
    }

    public int getSolarYear() {
        return solarYear;
    }

    /** Zero-based, as in {@link java.util.Calendar#MONTH}. */
    public int getSolarMonth() {
        return solarMonth;
    }

    public int getSolarDay() {
        return solarDay;
    }

    public int getSolarHour() {
        return solarHour;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    /** 1 to 12, or the month plus 12 for a leap month. */
    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    /** Shichen index, 0 (子) to 11 (亥). */
    public int getLunarTime() {
        return lunarTime;
    }

    public int getCyclicalYear() {
        return cyclicalYear;
    }

    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    public int getCyclicalTime() {
        return cyclicalTime;
    }

    public int getAnimal() {
        return animal;
    }

    /**
     * Shichen of an hour of day: 0 (子) for 00:00-00:59, 1 (丑) for 01:00-02:59 ... 11 (亥) for
     * 21:00-22:59, and 12 for 23:00-23:59, the 子 that opens the next day.
     */
    public static int getLunarTime(int hourOfDay) {
        return (hourOfDay + 1) / 2;
    }

    public static int getTianGanIndex(int cyclical) {
        return floorMod(cyclical, 10);
    }

    public static int getDiZhiIndex(int cyclical) {
        return floorMod(cyclical, 12);
    }

    /** Stem name of a stem index, wrapping past 癸. */
    public static String getTianGanString(int index, LunarHelper helper) {
        return helper.getTianGan()[floorMod(index, 10)];
    }

    /** Branch name of a branch index, wrapping past 亥. */
    public static String getDiZhiString(int index, LunarHelper helper) {
        return helper.getDiZhi()[floorMod(index, 12)];
    }

    /** 甲子 ... 癸亥 for 0 ... 59. */
    public static String getCyclicalString(int cyclical) {
        return I18n.getMessage(LunarUtil.JIA_ZI[floorMod(cyclical, 60)]);
    }

    /** The lunar year by its stem and branch, e.g. 癸卯 for 2023. */
    public static String getLunarYearString(int lunarYear) {
        return getCyclicalString(lunarYear - 4);
    }

    /** 正月 ... 腊月, with 闰 before a leap month (month plus 12). */
    public static String getLunarMonthString(int lunarMonth) {
        boolean leap = lunarMonth > 12;
        int month = leap ? lunarMonth - 12 : lunarMonth;
        return (leap ? "闰" : "") + I18n.getMessage(LunarUtil.MONTH[month]) + "月";
    }

    /** 初一 ... 三十. */
    public static String getLunarDayString(int lunarDay) {
        return I18n.getMessage(LunarUtil.DAY[lunarDay]);
    }

    /** Month and day, e.g. 四月初八. */
    public static String getLunarDateString(Lunar lunar) {
        return getLunarMonthString(lunar.lunarMonth) + getLunarDayString(lunar.lunarDay);
    }

    /**
     * Name of a shichen index (12 is the late 子), e.g. 午时; {@code unknown} gives 未知时辰 for a
     * birth whose hour is not known.
     */
    public static String getLunarTimeString(int lunarTime, boolean unknown) {
        if (unknown) {
            return "未知时辰";
        }
        return I18n.getMessage(LunarUtil.ZHI[floorMod(lunarTime, 12) + 1]) + "时";
    }

    public static String getLunarYearGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(lunar.cyclicalYear);
    }

    public static String getLunarMonthGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(lunar.cyclicalMonth);
    }

    public static String getLunarDayGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(lunar.cyclicalDay);
    }

    public static String getLunarTimeGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(lunar.cyclicalTime);
    }

    private static int floorMod(int value, int mod) {
        return ((value % mod) + mod) % mod;
    }
}
