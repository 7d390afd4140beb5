/*
 * A serializable, Gson-mapped description of one question offered for sale, plus the intent extra
 * keys other screens use to pass question and order ids. String flags become booleans by
 * comparison with "1", and instances sort by their sort field, highest first.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JieyiQuestionData implements Serializable, Comparable<JieyiQuestionData> {
    public static final String CAT_ID = "CAT_ID";
    public static final String QUESTION_ID = "_QuestionId";
    public static final String ORDER_ID = "_OrderId";

    public static final String fortune = "com.dzf.bazipaipan.fortune.id_1";
    public static final String emotion = "com.dzf.bazipaipan.emotion.id_2";
    public static final String cause = "com.dzf.bazipaipan.cause.id_3";

    @SerializedName("ask_id")
    private String QuestionId;

    @SerializedName("ask_title")
    private String mQuestionTitle;

    @SerializedName("read_nums")
    private String ViewNumber;

    @SerializedName("price")
    private String Price;

    @SerializedName("button_url")
    private String PayButtonPicUrl;

    @SerializedName("cover_url")
    private String ImageLink;

    @SerializedName("is_hot")
    private String isHot;

    @SerializedName("cat_id")
    private int mCatId;

    @SerializedName("pay_id")
    private String PayId;

    @SerializedName("num_of_people")
    private String NumOfPeople; // 1：单人、2：合盘（双人）

    @SerializedName("sort")
    private int mSort;

    @SerializedName("tabs")
    private QuestionTab[] QuestionTabs;

    public String getPayButtonPicUrl() {
        return PayButtonPicUrl;
    }

    public QuestionTab[] getQuestionTabs() {
        return QuestionTabs;
    }

    /**
     * True only when the tabs array is present and non-empty.
     */
    public boolean isHasQuestionTab() {
        return (QuestionTabs != null && QuestionTabs.length > 0);
    }

    public String getPayId() {
        return PayId;
    }

    public String getNumOfPeople() {
        return NumOfPeople;
    }

    public String getPrice() {
        return Price;
    }

    public String getImageLink() {
        return ImageLink;
    }

    /**
     * Only exactly "1" gives true; any other value, such as "2", gives false.
     */
    public boolean isLonely() {
        return NumOfPeople.equals("1");
    }

    public String getViewNumber() {
        return ViewNumber;
    }

    /**
     * Unlike the fields above, it has no SerializedName and is set through setmQuestionBanner.
     */
    private int mQuestionBanner;

    public int getmQuestionBanner() {
        return mQuestionBanner;
    }

    public void setmQuestionBanner(int mQuestionBanner) {
        this.mQuestionBanner = mQuestionBanner;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public String getmQuestionTitle() {
        return mQuestionTitle;
    }

    public int getmSort() {
        return mSort;
    }

    public int getmCatId() {
        return mCatId;
    }

    /**
     * Only the string "1" counts as hot.
     */
    public boolean isHot() {
        return isHot.equals("1");
    }

    /**
     * Returns the same value as getPayId.
     */
    public String getPayPoint() {
        return PayId;
    }

    @Override
    public int compareTo(JieyiQuestionData another) {
        // Sorts descending by mSort: with this at 5 and another at 3 the result is 3 - 5 = -2, so
        // this sorts first.
        return another.mSort - this.mSort;
    }
}
