/*
 * Wraps a stored contact record with views of its birth data. The birthday is held as a 14-digit
 * "yyyyMMddHHmmss" string; getCalendar parses it on every call, and the display, lunar and hour
 * helpers all build on that result. The static factories turn raw values or a Calendar into that
 * string form and the "solar"/"lunar" and "yes"/"no" flags.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarUtils;
import oms.mmc.numerology.LunarConverter;

/**
 * 紫薇档案的封装对象
 */
public class ElrevanContact extends Contacts.ContactsBean implements Serializable {
    public static final String ELREVAN_EXAMPLE_CONATCT_ID = "ELREVAN_EXAMPLE_CONATCT_ID";
    public static final String CALENDAR_TYPE_SOLAR = "solar";
    public static final String CALENDAR_TYPE_LUNAR = "lunar";
    public static final String DEFAULT_HOUR_YES = "yes";//是准确时间
    public static final String DEFAULT_HOUR_NO = "no";//不是准确时间

    private Calendar calendar;
    private Lunar lunar;


    /**
     * Reparses on each call and overwrites the cached field. An unparseable birthday returns the
     * current time instead of throwing, so later lunar and display values then describe now.
     */
    public Calendar getCalendar() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf.parse(getBirthday());
            long timeInMillis = date.getTime();
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(timeInMillis);
            calendar = instance;
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance();
        }
    }

    public String getBirthdayString(Context context) {
        // Only the exact value "solar" picks the solar form; null or any other type falls through
        // to the lunar form.
        String birthdayString = CALENDAR_TYPE_SOLAR.equals(getCalendar_type()) ? getBirthdaySolarString(context) : getBirthdayLunarString(context);
        return birthdayString;
    }

    public String getBirthdaySolarString(Context context) {
        // The exact-hour flag is inverted into the hour-unknown argument, and any "未知时辰" text that
        // comes back is stripped.
        return context.getString(R.string.elrevan_plug_date_calendar) + LunarCalendarUtils.getSolarDateString(context, getCalendar(), !isIsExactHour()).replace("未知时辰", "");
    }

    public String getBirthdayLunarString(Context context) {
        return context.getString(R.string.elrevan_plug_date_lunar) + LunarCalendarUtils.getLunarDateString(context, getCalendar(), !isIsExactHour()).replace("未知时辰", "");
    }

    public Lunar getLunar() {
        // Converted afresh from getCalendar on every call, so a changed birthday is always
        // reflected.
        lunar = LunarConverter.solarToLunar(getCalendar());
        return lunar;
    }

    public int getLunarTime() {
        return getLunar().getLunarTime();
    }

    /**
     * @return 是否是示例数据
     */
    public boolean isExample() {
        // The example contact is recognised only by its fixed digest value; an empty digest counts
        // as a real contact.
        if (TextUtils.isEmpty(getContact_digest())) return false;
        return ELREVAN_EXAMPLE_CONATCT_ID.equals(getContact_digest());
    }

    /**
     * @return 该紫微档案是否使用了准确的生日
     */
    public boolean isIsExactHour() {
        return DEFAULT_HOUR_YES.equals(getDefault_hour());
    }

    /**
     * 生成该对象的唯一实例数据
     */
    public static ElrevanContact newElrevanContact(String name, int sex, String birthday, String calendar_type, String isExactHour, int time_zone_diff, ArrayList<Contacts.ContactsBean.ServicesBean> services) {
        // Every contact starts with a fresh empty services list whatever is passed in.
        ElrevanContact contact = new ElrevanContact();
        contact.setName(name);
        contact.setGender(sex);
        contact.setBirthday(birthday);
        contact.setCalendar_type(calendar_type);
        contact.setDefault_hour(isExactHour);
        contact.setTime_zone_diff(time_zone_diff);
        contact.setServices(new ArrayList<Contacts.ContactsBean.ServicesBean>());
        return contact;
    }

    public static ElrevanContact newElrevanContact(String name, int sex, Calendar birthCalendar, boolean isExactHour, int isLunar, int time_zone_diff, ArrayList<Contacts.ContactsBean.ServicesBean> services) {
        // The Calendar is rendered in the default time zone, which matches how getCalendar parses
        // it back. isLunar 0 means solar and any other value lunar.
        return newElrevanContact(name, sex,
                new SimpleDateFormat("yyyyMMddHHmmss").format(birthCalendar.getTimeInMillis()),
                isLunar == 0 ? CALENDAR_TYPE_SOLAR : CALENDAR_TYPE_LUNAR, isExactHour ? DEFAULT_HOUR_YES : DEFAULT_HOUR_NO, time_zone_diff, new ArrayList<Contacts.ContactsBean.ServicesBean>());
    }
}
