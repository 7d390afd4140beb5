/*
 * Parcelable record of a client's name, integer gender, birthday string, an exact-hour flag and an
 * example flag. Setters return this so calls can be chained. writeToParcel and the protected
 * Parcel constructor write and read the fields in the same fixed order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JieYiClientData implements Parcelable {

    /**
     * 是否为默认参主,true 是，false 否
     */
    private boolean mIsExample;
    /**
     * 用户名
     */
    private String mName;

    /**
     * 性别
     */
    private int gender;
    /**
     * 生日
     */
    private String birthday;

    /**
     * 是否是 精确时间  true 是 ，false 否
     */
    private boolean isExactHour;

    public JieYiClientData() {
    }

    /**
     * Both the exact-hour and the example flag default to false.
     */
    public JieYiClientData(String name, int gender, String birthday){
     this(name, gender, birthday, false, false);
    }

    /**
     * The parameters take isExactHour before isExample, which is the reverse of the order used in
     * the parcel.
     */
    public JieYiClientData(String name, int gender, String birthday, boolean isExactHour, boolean isExample) {
        this.mIsExample = isExample;
        this.mName = name;
        this.gender = gender;
        this.birthday = birthday;
        this.isExactHour = isExactHour;
    }


    public boolean getIsExample() {
        return mIsExample;
    }

    /**
     * Returns this so several setters can be chained on one instance.
     */
    public JieYiClientData setIsExample(boolean isExample) {
        mIsExample = isExample;
        return this;
    }

    public String getName() {
        return mName;
    }

    public JieYiClientData setName(String name) {
        this.mName = name;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public JieYiClientData setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public JieYiClientData setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public boolean getIsExactHour() {
        return isExactHour;
    }

    public JieYiClientData setIsExactHour(boolean exactHour) {
        isExactHour = exactHour;
        return this;
    }

    @Override
    public String toString() {
        return "JieYiClientData{" +
                "mIsExample=" + mIsExample +
                ", mName='" + mName + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", isExactHour=" + isExactHour +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as one byte, 1 for true and 0 for false. The write order must
        // match the reads in the Parcel constructor, or fields are filled with the wrong data.
        dest.writeByte(this.mIsExample ? (byte) 1 : (byte) 0);
        dest.writeString(this.mName);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeByte(this.isExactHour ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes, and any non-zero byte counts as true.
     */
    protected JieYiClientData(Parcel in) {
        this.mIsExample = in.readByte() != 0;
        this.mName = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.isExactHour = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<JieYiClientData> CREATOR = new Creator<JieYiClientData>() {
        @Override
        public JieYiClientData createFromParcel(Parcel source) {
            return new JieYiClientData(source);
        }

        @Override
        public JieYiClientData[] newArray(int size) {
            return new JieYiClientData[size];
        }
    };
}
