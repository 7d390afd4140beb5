package oms.mmc.fu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One amulet of the user's (a "请符" record): its state (requested, consecrated, blessed), when the
 * blessing runs out and the wish written on it, as the amulet server returns it.
 */
public class AmuletDetailUserInfoBean implements Serializable {
    public static final String STATUS_QINGFU = "qingfu";
    public static final String STATUS_KAIGUANG = "kaiguang";
    public static final String STATUS_JIACHI = "jiachi";

    @SerializedName("list_id")
    private String listId;
    @SerializedName("amulet_id")
    private String amuletId;
    private String status;
    /** Seconds since the epoch when the blessing runs out; 0 when it has none. */
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("wish_name")
    private String wishName;
    @SerializedName("wish_address")
    private String wishAddress;
    @SerializedName("wish_birthday")
    private String wishBirthday;
    @SerializedName("wish_content")
    private String wishContent;
    @SerializedName("wish_json")
    private String wishJson;

    /** The record's id: amulet pages open by it. */
    public String getId() { return listId; }
    public String getListId() { return listId == null ? "" : listId; }
    public String getAmuletId() { return amuletId == null ? "" : amuletId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }

    public boolean isQingFuStatus() { return STATUS_QINGFU.equals(status); }
    public boolean isKaiGuangStatus() { return STATUS_KAIGUANG.equals(status); }
    public boolean isJiaChiStatus() { return STATUS_JIACHI.equals(status); }

    /** A blessing whose time has run out. */
    public boolean isExpired() {
        return isJiaChiStatus() && expireTime > 0 && expireTime * 1000L < System.currentTimeMillis();
    }

    /** The wish has been written (a name at least). */
    public boolean isAlreadySubmitUserInfo() { return wishName != null && !wishName.isEmpty(); }

    public String getWishName() { return wishName == null ? "" : wishName; }
    public String getWishAddress() { return wishAddress == null ? "" : wishAddress; }
    public String getWishBirthday() { return wishBirthday == null ? "" : wishBirthday; }
    public String getWishContent() { return wishContent == null ? "" : wishContent; }
    public String getWishJson() { return wishJson; }
}
