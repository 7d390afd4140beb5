package oms.mmc.fu.bean;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.numerology.LunarCalendarUtils;

/**
 * The wish written on an amulet: the wisher's name, address, birthday and wish, and for some amulets
 * a second person (extra name, birthday and address, on the editor's second page) or the family's
 * names. Birthdays are kept as "yyyy-MM-dd HH:mm" (see Calendar.format in utils.ext).
 */
public class UserAmuletWishDataBean {
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    /** One extra field: its label, and the value the user gave. */
    public static class ExtraInfoParams {
        private final String title;
        private String value;

        public ExtraInfoParams(String title, String value) {
            this.title = title;
            this.value = value == null ? "" : value;
        }

        public String getTitle() { return title; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value == null ? "" : value; }
    }

    private String wishName = "";
    private String wishAddress = "";
    private String wishBirthday = "";
    private String wishContent = "";
    private String familyNames = "";
    private boolean needNextPage;
    private boolean needFamily;
    private ExtraInfoParams extraNameParams;
    private ExtraInfoParams extraBirthParams;
    private ExtraInfoParams extraAddressParams;

    public boolean isNeedEditNextPage() { return needNextPage; }
    public void setNeedEditNextPage(boolean needNextPage) { this.needNextPage = needNextPage; }
    public boolean isNeedEditFamilyFamilyInfo() { return needFamily; }
    public void setNeedEditFamilyFamilyInfo(boolean needFamily) { this.needFamily = needFamily; }

    public String getWishName() { return wishName; }
    public void setWishName(String wishName) { this.wishName = wishName == null ? "" : wishName; }
    public String getWishAddress() { return wishAddress; }
    public void setWishAddress(String wishAddress) { this.wishAddress = wishAddress == null ? "" : wishAddress; }
    public String getWishBirthday() { return wishBirthday; }
    public void setWishBirthday(String wishBirthday) { this.wishBirthday = wishBirthday == null ? "" : wishBirthday; }
    public String getWishContent() { return wishContent; }
    public void setWishContent(String wishContent) { this.wishContent = wishContent == null ? "" : wishContent; }
    public String getFamilyNames() { return familyNames; }
    public void setFamilyNames(String familyNames) { this.familyNames = familyNames == null ? "" : familyNames; }

    public ExtraInfoParams getExtraNameParams() { return extraNameParams; }
    public void setExtraNameParams(ExtraInfoParams p) { extraNameParams = p; }
    public ExtraInfoParams getExtraBirthParams() { return extraBirthParams; }
    public void setExtraBirthParams(ExtraInfoParams p) { extraBirthParams = p; }
    public ExtraInfoParams getExtraAddressParams() { return extraAddressParams; }
    public void setExtraAddressParams(ExtraInfoParams p) { extraAddressParams = p; }

    /** The wisher's birthday as a lunar date, or "" when none was given. */
    public String getWishBirthShowStr(Context context) {
        return showStr(context, wishBirthday);
    }

    public String getExtraBirthShowStr(Context context) {
        return extraBirthParams == null ? "" : showStr(context, extraBirthParams.getValue());
    }

    private static String showStr(Context context, String date) {
        Calendar calendar = parse(date);
        return calendar == null ? "" : LunarCalendarUtils.getLunarDateString(context, calendar, false);
    }

    public static Calendar parse(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
