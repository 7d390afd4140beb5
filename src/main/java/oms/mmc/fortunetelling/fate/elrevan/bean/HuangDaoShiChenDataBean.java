/*
 * Stores one serializable record of plain values: an index, six strings and a list of integers.
 * Each field has a public getter and setter that only read or assign it, with no checks or
 * conversions, so whatever the caller sets is returned unchanged.
 */
package oms.mmc.fortunetelling.fate.elrevan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 12时辰，宜忌java实体类
 */
public class HuangDaoShiChenDataBean implements Serializable {
    /**
     * The setter takes any int; the class enforces no range for this index.
     */
    private int shiChenIndex;
    private String animalStr;
    private String time;
    private String timeCn;
    private String suggest;
    private String avoid;
    /**
     * The field name starts with a capital letter, so setJiPosition can assign it without "this.":
     * the parameter jiPosition differs from it only in case.
     */
    private String JiPosition;
    /**
     * The getter returns this same reference and the setter keeps the caller's list, so changes
     * made through either side show in the bean. Java serialization of the bean succeeds only if
     * the list's runtime class is itself serializable.
     */
    private List<Integer> jiXiongArr;

    public String getAnimalStr() {
        return animalStr;
    }

    public String getAvoid() {
        return avoid;
    }

    public String getJiPosition() {
        return JiPosition;
    }

    public List<Integer> getJiXiongArr() {
        return jiXiongArr;
    }

    public int getShiChenIndex() {
        return shiChenIndex;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getTime() {
        return time;
    }

    public String getTimeCn() {
        return timeCn;
    }

    public void setAnimalStr(String animalStr) {
        this.animalStr = animalStr;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public void setJiPosition(String jiPosition) {
        JiPosition = jiPosition;
    }

    public void setJiXiongArr(List<Integer> jiXiongArr) {
        this.jiXiongArr = jiXiongArr;
    }

    public void setShiChenIndex(int shiChenIndex) {
        this.shiChenIndex = shiChenIndex;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeCn(String timeCn) {
        this.timeCn = timeCn;
    }
}
