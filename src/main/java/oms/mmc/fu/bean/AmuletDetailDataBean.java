package oms.mmc.fu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An amulet as the amulet server describes it, with the user's own copies of it (amuletUsers). */
public class AmuletDetailDataBean implements Serializable {
    private String id;
    private String name;
    /** What the amulet does, in full and in one line. */
    private String effect;
    @SerializedName("effect_short")
    private String effectShort;
    private String image;
    /** The images of a package amulet's pieces; null for a single amulet. */
    private List<String> pack;
    @SerializedName("buy_num")
    private int buyNum;
    @SerializedName("need_next_page")
    private boolean needNextPage;
    @SerializedName("need_family")
    private boolean needFamily;
    @SerializedName("users")
    private List<AmuletDetailUserInfoBean> amuletUsers;

    public String getId() { return id == null ? "" : id; }
    public String getName() { return name == null ? "" : name; }
    public String getEffect() { return effect == null ? "" : effect; }
    public String getEffectShort() { return effectShort == null ? "" : effectShort; }
    public String getImage() { return image; }
    public List<String> getPack() { return pack; }
    public int getBuyNum() { return buyNum; }
    public boolean isNeedNextPage() { return needNextPage; }
    public boolean isNeedFamily() { return needFamily; }

    public boolean isPackageAmulet() { return pack != null && !pack.isEmpty(); }

    public List<String> getPackImageUrls() { return pack == null ? new ArrayList<>() : pack; }

    public String getPackageIndexImageUrl(int index) {
        return pack != null && index >= 0 && index < pack.size() ? pack.get(index) : image;
    }

    public List<AmuletDetailUserInfoBean> getAmuletUsers() { return amuletUsers; }

    public void setAmuletUsers(List<AmuletDetailUserInfoBean> amuletUsers) { this.amuletUsers = amuletUsers; }

    /** The user has asked for this amulet at least once. */
    public boolean isHasQingFuRecord() { return getUserFuRecordCount() > 0; }

    public int getUserFuRecordCount() { return amuletUsers == null ? 0 : amuletUsers.size(); }
}
