/*
 * Holds one order record as parsed from JSON by Gson. It has a nested ExtraBean for the extra
 * object, a list of InfoBean for the info array, and a separate PayUrlBean of channel strings.
 * Gson fills the outer class and InfoBean through their @SerializedName keys. It fills ExtraBean
 * and its two birth beans through their plain field names, because those fields carry no
 * annotation. The outer class, ExtraBean, both birth beans and InfoBean implement Serializable, so
 * a whole order, nested objects included, can go through Java serialization.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class V3OrderData implements Serializable {
    /**
     * Fixed so that copies serialized before a compatible field change still read back; without it
     * the JVM derives an id from the class shape, and any added or removed field would make older
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2725674524711034880L;
    @SerializedName("order_id")
    private String order_id;
    /**
     * Stays 0 when the key is absent, so an absent flag reads the same as an explicit 0.
     */
    @SerializedName("is_paid")
    private int is_paid;
    /**
     * Prices stay text as sent; Gson also accepts a JSON number here and stores its digits as a
     * String, so parse the value before comparing or adding amounts.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("pay_price")
    private String pay_price;
    @SerializedName("pay_point")
    private String pay_point;
    /**
     * create_at and create_time are two separate keys; each is filled only from its own key, and
     * neither is derived from the other.
     */
    @SerializedName("create_at")
    private String create_at;
    @SerializedName("channel")
    private String channel;
    /**
     * Null when the response has no extra object, so callers of getExtra need a null check before
     * reading its fields.
     */
    @SerializedName("extra")
    private ExtraBean extra;
    /**
     * url and result_url are kept exactly as received; nothing in this class checks their form.
     */
    @SerializedName("url")
    private String url;
    @SerializedName("result_url")
    private String result_url;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("forecast_name")
    private String forecast_name;
    @SerializedName("forecast")
    private String forecast;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("gender")
    private String gender;
    @SerializedName("name")
    private String name;
    /**
     * Like is_paid, this stays 0 when the key is absent; the class gives no meaning to any
     * particular code.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;
    /**
     * Null, not an empty list, when the info array is absent.
     */
    @SerializedName("info")
    private List<InfoBean> info;
    @Override
    public String toString() {
        // Starts the text with the label ListBean and prints extra and info through their own
        // toString, so nested values appear inline; a null field prints as null.
        return "ListBean{" +
                "order_id='" + order_id + '\'' +
                ", is_paid=" + is_paid +
                ", price='" + price + '\'' +
                ", pay_price='" + pay_price + '\'' +
                ", pay_point='" + pay_point + '\'' +
                ", create_at='" + create_at + '\'' +
                ", channel='" + channel + '\'' +
                ", extra=" + extra +
                ", url='" + url + '\'' +
                ", result_url='" + result_url + '\'' +
                ", create_time='" + create_time + '\'' +
                ", forecast_name='" + forecast_name + '\'' +
                ", forecast='" + forecast + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", info=" + info +
                '}';
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getPay_point() {
        return pay_point;
    }

    public void setPay_point(String pay_point) {
        this.pay_point = pay_point;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult_url() {
        return result_url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getForecast_name() {
        return forecast_name;
    }

    public void setForecast_name(String forecast_name) {
        this.forecast_name = forecast_name;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Stores the caller's list as is, and getInfo returns that same reference, so later edits to
     * the list change this order too.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class ExtraBean implements Serializable {
        @Override
        public String toString() {
            // man_bir and woman_bir are printed without quotes because they are objects rendered
            // by their own toString.
            return "ExtraBean{" +
                    "order_id='" + order_id + '\'' +
                    ", man_name='" + man_name + '\'' +
                    ", man_bir=" + man_bir +
                    ", woman_name='" + woman_name + '\'' +
                    ", woman_bir=" + woman_bir +
                    ", man_hour_mark='" + man_hour_mark + '\'' +
                    ", woman_hour_mark='" + woman_hour_mark + '\'' +
                    ", man_is_lunar='" + man_is_lunar + '\'' +
                    ", woman_is_lunar='" + woman_is_lunar + '\'' +
                    '}';
        }

        /**
         * Repeats order_id as its own field; it is filled from the extra object's key,
         * independently of the outer order_id, and nothing here keeps the two equal.
         */
        private String order_id;
        private String man_name;
        /**
         * A nested object, not a string: Gson expects a JSON object under man_bir, and a string
         * value there makes parsing throw JsonSyntaxException.
         */
        private ManBirBean man_bir;
        private String woman_name;
        private WomanBirBean woman_bir;
        private String man_hour_mark;
        private String woman_hour_mark;
        /**
         * The lunar flags are kept as text as sent, not converted to booleans.
         */
        private String man_is_lunar;
        private String woman_is_lunar;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getMan_name() {
            return man_name;
        }

        public void setMan_name(String man_name) {
            this.man_name = man_name;
        }

        public ManBirBean getMan_bir() {
            return man_bir;
        }

        public void setMan_bir(ManBirBean man_bir) {
            this.man_bir = man_bir;
        }

        public String getWoman_name() {
            return woman_name;
        }

        public void setWoman_name(String woman_name) {
            this.woman_name = woman_name;
        }

        public WomanBirBean getWoman_bir() {
            return woman_bir;
        }

        public void setWoman_bir(WomanBirBean woman_bir) {
            this.woman_bir = woman_bir;
        }

        public String getMan_hour_mark() {
            return man_hour_mark;
        }

        public void setMan_hour_mark(String man_hour_mark) {
            this.man_hour_mark = man_hour_mark;
        }

        public String getWoman_hour_mark() {
            return woman_hour_mark;
        }

        public void setWoman_hour_mark(String woman_hour_mark) {
            this.woman_hour_mark = woman_hour_mark;
        }

        public String getMan_is_lunar() {
            return man_is_lunar;
        }

        public void setMan_is_lunar(String man_is_lunar) {
            this.man_is_lunar = man_is_lunar;
        }

        public String getWoman_is_lunar() {
            return woman_is_lunar;
        }

        public void setWoman_is_lunar(String woman_is_lunar) {
            this.woman_is_lunar = woman_is_lunar;
        }

        /**
         * Four text parts under the keys y, m, d and h, matched by field name. WomanBirBean below
         * has the same shape but is a distinct type, so a value of one can't be assigned to the
         * other without copying each part.
         */
        public static class ManBirBean implements Serializable {
            @Override
            public String toString() {
                return "ManBirBean{" +
                        "y='" + y + '\'' +
                        ", m='" + m + '\'' +
                        ", d='" + d + '\'' +
                        ", h='" + h + '\'' +
                        '}';
            }

            /**
             * Each part stays null when its key is absent, and toString then prints it as the text
             * null inside quotes.
             */
            private String y;
            private String m;
            private String d;
            private String h;

            public String getY() {
                return y;
            }

            public void setY(String y) {
                this.y = y;
            }

            public String getM() {
                return m;
            }

            public void setM(String m) {
                this.m = m;
            }

            public String getD() {
                return d;
            }

            public void setD(String d) {
                this.d = d;
            }

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }
        }

        /**
         * Same fields, keys and parsing as ManBirBean; a change to one shape has to be made in
         * both so the two birth records stay alike.
         */
        public static class WomanBirBean implements Serializable {
            @Override
            public String toString() {
                return "WomanBirBean{" +
                        "y='" + y + '\'' +
                        ", m='" + m + '\'' +
                        ", d='" + d + '\'' +
                        ", h='" + h + '\'' +
                        '}';
            }

            private String y;
            private String m;
            private String d;
            private String h;

            public String getY() {
                return y;
            }

            public void setY(String y) {
                this.y = y;
            }

            public String getM() {
                return m;
            }

            public void setM(String m) {
                this.m = m;
            }

            public String getD() {
                return d;
            }

            public void setD(String d) {
                this.d = d;
            }

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }
        }
    }

    /**
     * One element of the info array, mapped through explicit keys; every value is kept as a
     * String.
     */
    public static class InfoBean implements Serializable {
        @Override
        public String toString() {
            // Quotes every field, so an absent value shows as the text null inside quotes rather
            // than as a bare null.
            return "InfoBean{" +
                    "birthday='" + birthday + '\'' +
                    ", birthday_ts='" + birthday_ts + '\'' +
                    ", username='" + username + '\'' +
                    ", gender='" + gender + '\'' +
                    ", is_lunar='" + is_lunar + '\'' +
                    ", hour_mark='" + hour_mark + '\'' +
                    '}';
        }

        @SerializedName("birthday")
        private String birthday;
        /**
         * birthday_ts is held as a String even when the server sends a number; convert it before
         * doing arithmetic on it.
         */
        @SerializedName("birthday_ts")
        private String birthday_ts;
        @SerializedName("username")
        private String username;
        @SerializedName("gender")
        private String gender;
        @SerializedName("is_lunar")
        private String is_lunar;
        @SerializedName("hour_mark")
        private String hour_mark;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday_ts() {
            return birthday_ts;
        }

        public void setBirthday_ts(String birthday_ts) {
            this.birthday_ts = birthday_ts;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIs_lunar() {
            return is_lunar;
        }

        public void setIs_lunar(String is_lunar) {
            this.is_lunar = is_lunar;
        }

        public String getHour_mark() {
            return hour_mark;
        }

        public void setHour_mark(String hour_mark) {
            this.hour_mark = hour_mark;
        }
    }

    public static class PayUrlBean {
        @Override
        public String toString() {
            return "PayUrlBean{" +
                    "alipay='" + alipay + '\'' +
                    ", paypal='" + paypal + '\'' +
                    ", union='" + union + '\'' +
                    ", wechat_mds='" + wechat_mds + '\'' +
                    ", wx='" + wx + '\'' +
                    '}';
        }

        private String alipay;
        private String paypal;
        private String union;
        private String wechat_mds;
        private String wx;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getPaypal() {
            return paypal;
        }

        public void setPaypal(String paypal) {
            this.paypal = paypal;
        }

        public String getUnion() {
            return union;
        }

        public void setUnion(String union) {
            this.union = union;
        }

        public String getWechat_mds() {
            return wechat_mds;
        }

        public void setWechat_mds(String wechat_mds) {
            this.wechat_mds = wechat_mds;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
