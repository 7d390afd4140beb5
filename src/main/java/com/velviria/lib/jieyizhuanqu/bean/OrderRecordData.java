/*
 * Gson reads an order record from JSON into this class: ask and order ids, result address, create
 * time, title, version and a list of person entries held by the nested InfoBean. Both classes
 * implement Serializable, so a whole record can also be stored through Java serialization. Most
 * getters return the raw strings, but InfoBean turns name and gender into display values.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderRecordData implements Serializable {

    /**
     * info
     */
    @SerializedName(value = "info")
    private List<InfoBean> mInfo;
    /**
     * ask_id
     */
    @SerializedName(value = "ask_id")
    private String mAskId;
    /**
     * order_id
     */
    @SerializedName(value = "order_id")
    private String mOrderId;
    /**
     * result_url
     */
    @SerializedName(value = "result_url")
    private String mResultUrl;
    /**
     * create_time
     */
    @SerializedName(value = "create_time")
    private String mCreateTime;
    /**
     * ask_title
     */
    @SerializedName(value = "ask_title")
    private String mAskTitle;

    /**
     * version
     */
    @SerializedName(value = "version")
    private String mVersion;
    /**
     * A fixed serialVersionUID keeps earlier serialized records readable after compatible changes;
     * changing it makes older stored copies fail to deserialize.
     */
    private static final long serialVersionUID = 7988390967395835228L;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getResultUrl() {
        return mResultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.mResultUrl = resultUrl;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public String getAskTitle() {
        return mAskTitle;
    }

    public void setAskTitle(String askTitle) {
        this.mAskTitle = askTitle;
    }

    public String getAskId() {
        return mAskId;
    }

    public void setAskId(String askId) {
        this.mAskId = askId;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public List<InfoBean> getInfo() {
        return mInfo;
    }

    public void setInfo(List<InfoBean> info) {
        mInfo = info;
    }

    /**
     * Must itself be Serializable because the outer record keeps a List of these; without it,
     * serializing a record with entries would throw NotSerializableException.
     */
    public static class InfoBean implements Serializable {
        /**
         * birthday
         */
        @SerializedName(value = "birthday")
        private String mBirthday;
        /**
         * name
         */
        @SerializedName(value = "name")
        private String mName;
        /**
         * gender
         */
        @SerializedName(value = "gender")
        private String mGender;
        /**
         * is_lunar
         */
        @SerializedName(value = "is_lunar")
        private String mIsLunar;
        /**
         * hour_mark
         */
        @SerializedName(value = "hour_mark")
        private String mHourMark;

        public String getBirthday() {
            return mBirthday;
        }

        public void setBirthday(String birthday) {
            this.mBirthday = birthday;
        }

        public String getName() {
            // The literal string "false" (Boolean.FALSE.toString()) is turned into an empty name;
            // any other value, including null, is returned unchanged.
            if (Boolean.FALSE.toString().equals(mName)) {
                return "";
            } else {
                return mName;
            }
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getGender() {
            // String.valueOf turns a null gender into "null", so no exception occurs; only exactly
            // "1" gives "男", and any other value, for example "2" or null, gives "女".
            return String.valueOf(mGender).equals("1") ? "男" : "女";
        }

        public void setGender(String gender) {
            this.mGender = gender;
        }

        public String getIsLunar() {
            return mIsLunar;
        }

        public void setIsLunar(String isLunar) {
            this.mIsLunar = isLunar;
        }

        public String getHourMark() {
            return mHourMark;
        }

        public void setHourMark(String hourMark) {
            this.mHourMark = hourMark;
        }
    }


}
