package com.velviria.lib.jieyizhuanqu.Util;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonMap;

/** Birth dates as the 解疑 pages show them: solar "1990年1月2日 8时", or lunar for a lunar birth date. */
public final class DateTextFormatter {
    private DateTextFormatter() {
    }

    public static String formatBirthday(Context context, long birthday, PersonMap person) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday);
        if (person.getType() == 1) {
            Lunar lunar = LunarConverter.solarToLunar(c);
            return Lunar.getLunarYearString(lunar.getLunarYear()) + "年" + Lunar.getLunarDateString(lunar);
        }
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
                + c.get(Calendar.HOUR_OF_DAY) + "时";
    }
}
