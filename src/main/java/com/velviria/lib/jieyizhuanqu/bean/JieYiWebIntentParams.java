/*
 * Holds the settings for a JieYi web page, including page address, title, product, user details,
 * pay options and display flags, and carries them between Android components as a Parcelable.
 * Callers fill it through the no-arg constructor and setters, or through the public pay fields.
 * writeToParcel flattens every field into a Parcel in one fixed order, and CREATOR rebuilds a copy
 * through the Parcel constructor, which reads them back in that same order. Because the Parcel
 * format has no field names, the two methods must always change together.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import oms.mmc.pay.MMCPayController;

public class JieYiWebIntentParams implements Parcelable {
    /**
     * Public key string, not read anywhere in this class; whoever stores and fetches an instance
     * under a key must use this same literal.
     */
    public static final String JIEYI_WEB_INTENT_PARAMS = "jieyi_web_intent_params";

    /**
     * Initial values such as "200", "MMCSDK" and true below apply only to objects built with the
     * no-arg constructor; the Parcel constructor overwrites every field with the written values.
     */
    private boolean isgm = false;
    private String mUrl;
    private String mOnlinePayVersion = "200";
    private String mAppSpell = "MMCSDK";
    private String mTitle;
    private String mProductId;
    private boolean isWxV3 = true;
    private String mAppName;
    private String mUserName;
    private long mBirthday = 0;
    private String mEmail;
    private int mGender = 0;
    private String mOnlinePayPoint;
    private String[] mServerIdsForOnline;
    private String mChannel;
    private String mOrderIdKey;
    private int mOnlineType;
    private boolean useAndroidM = false;
    /**
     * 是否隐藏价格
     */
    private boolean hiddenPrice = false;
    /**
     * Public and also exposed through a getter and setter, so both paths change the same
     * reference; it is written as a nested Parcelable and may be null.
     */
    public MMCPayController.ServiceContent serviceContent;

    /**
     * 各支付方式的开关.
     */
    public boolean enableAliPay = true;
    /**
     * These switches are public fields with setters as well, and all except enabGmPay start as
     * true.
     */
    public boolean enabWxPay = true;
    public boolean enabUnionPay = true;
    /**
     * 国人支付的开关，默认false.
     */
    public boolean enabGmPay = false;

    /**
     * nw版本号.
     * */
    private String nwVersion;

    /**
     * 是否需要标题头的标志位
     * 默认需要，false不需要
     * */
    private boolean isNeedHead = true;

    public boolean isNeedHead() {
        return isNeedHead;
    }

    public void setNeedHead(boolean needHead) {
        isNeedHead = needHead;
    }

    /**
     * 生日的年月日字符串.
     */
    private String mBirthdayStr;
    private int isNoHour;

    public boolean isgm() {
        return isgm;
    }

    public void setIsgm(boolean isgm) {
        this.isgm = isgm;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getOnlinePayVersion() {
        return mOnlinePayVersion;
    }

    public void setOnlinePayVersion(String onlinePayVersion) {
        this.mOnlinePayVersion = onlinePayVersion;
    }

    public String getAppSpell() {
        return mAppSpell;
    }

    public void setAppSpell(String appSpell) {
        this.mAppSpell = appSpell;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public boolean isWxV3() {
        return isWxV3;
    }

    public void setWxV3(boolean wxV3) {
        isWxV3 = wxV3;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public void setBirthday(long birthday) {
        mBirthday = birthday;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public String getOnlinePayPoint() {
        return mOnlinePayPoint;
    }

    public void setOnlinePayPoint(String onlinePayPoint) {
        mOnlinePayPoint = onlinePayPoint;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes a caller makes to its
     * elements show up in this object; the setter likewise keeps the caller's array.
     */
    public String[] getServerIdsForOnline() {
        return mServerIdsForOnline;
    }

    public void setServerIdsForOnline(String[] serverIdsForOnline) {
        mServerIdsForOnline = serverIdsForOnline;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getOrderIdKey() {
        return mOrderIdKey;
    }

    public void setOrderIdKey(String orderIdKey) {
        mOrderIdKey = orderIdKey;
    }

    public int getOnlineType() {
        return mOnlineType;
    }

    public void setOnlineType(int onlineType) {
        mOnlineType = onlineType;
    }

    public boolean isUseAndroidM() {
        return useAndroidM;
    }

    public void setUseAndroidM(boolean useAndroidM) {
        this.useAndroidM = useAndroidM;
    }

    public boolean isHiddenPrice() {
        return hiddenPrice;
    }

    public void setHiddenPrice(boolean hiddenPrice) {
        this.hiddenPrice = hiddenPrice;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(MMCPayController.ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }

    public boolean isEnableAliPay() {
        return enableAliPay;
    }

    public void setEnableAliPay(boolean enableAliPay) {
        this.enableAliPay = enableAliPay;
    }

    public boolean isEnabWxPay() {
        return enabWxPay;
    }

    public void setEnabWxPay(boolean enabWxPay) {
        this.enabWxPay = enabWxPay;
    }

    public boolean isEnabUnionPay() {
        return enabUnionPay;
    }

    public void setEnabUnionPay(boolean enabUnionPay) {
        this.enabUnionPay = enabUnionPay;
    }

    public boolean isEnabGmPay() {
        return enabGmPay;
    }

    public void setEnabGmPay(boolean enabGmPay) {
        this.enabGmPay = enabGmPay;
    }

    public String getNwVersion() {
        return nwVersion;
    }

    public void setNwVersion(String nwVersion) {
        this.nwVersion = nwVersion;
    }

    public String getBirthdayStr() {
        return mBirthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        mBirthdayStr = birthdayStr;
    }

    public int getIsNoHour() {
        return isNoHour;
    }

    public void setIsNoHour(int isNoHour) {
        this.isNoHour = isNoHour;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the server id elements, for example "[a, b]", instead of the
        // array's identity, and prints "null" when the array is null.
        return "JieYiWebIntentParams{" +
                "isgm=" + isgm +
                ", mUrl='" + mUrl + '\'' +
                ", mOnlinePayVersion='" + mOnlinePayVersion + '\'' +
                ", mAppSpell='" + mAppSpell + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mProductId='" + mProductId + '\'' +
                ", isWxV3=" + isWxV3 +
                ", mAppName='" + mAppName + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mBirthday=" + mBirthday +
                ", mEmail='" + mEmail + '\'' +
                ", mGender=" + mGender +
                ", mOnlinePayPoint='" + mOnlinePayPoint + '\'' +
                ", mServerIdsForOnline=" + Arrays.toString(mServerIdsForOnline) +
                ", mChannel='" + mChannel + '\'' +
                ", mOrderIdKey='" + mOrderIdKey + '\'' +
                ", mOnlineType=" + mOnlineType +
                ", useAndroidM=" + useAndroidM +
                ", hiddenPrice=" + hiddenPrice +
                ", serviceContent=" + serviceContent +
                ", enableAliPay=" + enableAliPay +
                ", enabWxPay=" + enabWxPay +
                ", enabUnionPay=" + enabUnionPay +
                ", enabGmPay=" + enabGmPay +
                ", nwVersion='" + nwVersion + '\'' +
                ", mBirthdayStr='" + mBirthdayStr + '\'' +
                ", isNoHour=" + isNoHour +
                '}';
    }

    public JieYiWebIntentParams() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them and with matching types (byte,
     * String, long, int, string array, Parcelable); a field added, removed or moved on one side
     * only shifts every later read and corrupts the copy.
     */
    protected JieYiWebIntentParams(Parcel in) {
        // Booleans travel as one byte, so any nonzero byte reads back as true.
        isgm = in.readByte() != 0;
        mUrl = in.readString();
        mOnlinePayVersion = in.readString();
        mAppSpell = in.readString();
        mTitle = in.readString();
        mProductId = in.readString();
        isWxV3 = in.readByte() != 0;
        mAppName = in.readString();
        mUserName = in.readString();
        mBirthday = in.readLong();
        mEmail = in.readString();
        mGender = in.readInt();
        mOnlinePayPoint = in.readString();
        // Pairs with writeStringArray; the length prefix lets a null array come back as null and
        // an empty one as empty.
        mServerIdsForOnline = in.createStringArray();
        mChannel = in.readString();
        mOrderIdKey = in.readString();
        mOnlineType = in.readInt();
        useAndroidM = in.readByte() != 0;
        hiddenPrice = in.readByte() != 0;
        // Passing ServiceContent's own class loader lets Parcel find that class while
        // unmarshalling; a null value written on the other side comes back as null.
        serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        enableAliPay = in.readByte() != 0;
        enabWxPay = in.readByte() != 0;
        enabUnionPay = in.readByte() != 0;
        enabGmPay = in.readByte() != 0;
        // isNeedHead sits between the pay switches and nwVersion here and in writeToParcel, and
        // must stay in that matching slot.
        isNeedHead = in.readByte() != 0;
        nwVersion = in.readString();
        mBirthdayStr = in.readString();
        isNoHour = in.readInt();
    }

    /**
     * Parcelable requires a static CREATOR: createFromParcel rebuilds one object from the stream,
     * and newArray gives an empty typed array of the requested size.
     */
    public static final Creator<JieYiWebIntentParams> CREATOR = new Creator<JieYiWebIntentParams>() {
        @Override
        public JieYiWebIntentParams createFromParcel(Parcel in) {
            return new JieYiWebIntentParams(in);
        }

        @Override
        public JieYiWebIntentParams[] newArray(int size) {
            return new JieYiWebIntentParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each boolean as 1 or 0 in a single byte, which the reader turns back into true
        // for any nonzero value.
        dest.writeByte((byte) (isgm ? 1 : 0));
        dest.writeString(mUrl);
        dest.writeString(mOnlinePayVersion);
        dest.writeString(mAppSpell);
        dest.writeString(mTitle);
        dest.writeString(mProductId);
        dest.writeByte((byte) (isWxV3 ? 1 : 0));
        dest.writeString(mAppName);
        dest.writeString(mUserName);
        dest.writeLong(mBirthday);
        dest.writeString(mEmail);
        dest.writeInt(mGender);
        dest.writeString(mOnlinePayPoint);
        // writeStringArray records the length first, so null and empty arrays stay distinct for
        // createStringArray.
        dest.writeStringArray(mServerIdsForOnline);
        dest.writeString(mChannel);
        dest.writeString(mOrderIdKey);
        dest.writeInt(mOnlineType);
        dest.writeByte((byte) (useAndroidM ? 1 : 0));
        dest.writeByte((byte) (hiddenPrice ? 1 : 0));
        // The flags are passed on so the nested object is written under the same conditions as
        // this one.
        dest.writeParcelable(serviceContent, flags);
        dest.writeByte((byte) (enableAliPay ? 1 : 0));
        dest.writeByte((byte) (enabWxPay ? 1 : 0));
        dest.writeByte((byte) (enabUnionPay ? 1 : 0));
        dest.writeByte((byte) (enabGmPay ? 1 : 0));
        dest.writeByte((byte) (isNeedHead ? 1 : 0));
        dest.writeString(nwVersion);
        dest.writeString(mBirthdayStr);
        dest.writeInt(isNoHour);
    }


}
