/*
 * Gson target for one user in an order, holding a name, a gender code, a birthday in epoch seconds
 * and a has-hour code. Its getters turn these into display text: gender becomes a Chinese label
 * and the birthday becomes a formatted date.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;
import com.velviria.lib.jieyizhuanqu.helper.JieYiStatHelper;
import com.velviria.lib.jieyizhuanqu.util.JieYiDateUtil;

import java.util.Date;

public class OrderUserData {

    /**
     * 名字 name
     */
    @SerializedName(value = "name")
    private String Name;
    /**
     * 性别 gender 1：男，其他：女
     */
    @SerializedName(value = "gender")
    private String Gender;
    /**
     * 生日（秒级时间戳）
     */
    @SerializedName(value = "birthday")
    private String Birthday;
    /**
     * 是否有出生时辰
     */
    @SerializedName(value = "has_hour")
    private int HasHour;

    private boolean isisExactHour;

    public OrderUserData() {
    }

    public String getName() {
        return Name;
    }

    public String getGender() {
        // Gender must be non-null here, since equals is called on it directly; "1" gives "男" and
        // anything else gives "女".
        return Gender.equals("1") ? "男" : "女";
    }

    public String getBirthday() {
        // Parses the seconds as an int and multiplies by 1000L to get milliseconds in long
        // arithmetic, for example "946684800" becomes 946684800000; text that is not a number, or
        // is beyond int range, throws NumberFormatException.
        return JieYiDateUtil.formatBirthday(new Date(Integer.parseInt(Birthday) * 1000L), getHasHour());
    }

    public boolean getHasHour() {
        return JieYiStatHelper.hourParser.parse(HasHour);
    }
}
