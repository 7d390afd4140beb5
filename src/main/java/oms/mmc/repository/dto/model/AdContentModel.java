package oms.mmc.repository.dto.model;

import com.google.gson.annotations.SerializedName;

/** One entry of an ad block (an image with its target). */
public class AdContentModel extends AdClickModel {

    @SerializedName("id")
    private int id;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("sort")
    private int sort;
    @SerializedName("flag")
    private String flag;
    @SerializedName("extend")
    private String extend;

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSort() {
        return sort;
    }

    public String getFlag() {
        return flag;
    }

    /** Extra settings of the entry, as JSON text. */
    /** Whether a tap on this entry leads anywhere: it names what to open. */
    public boolean isEnableClick() {
        return getContentType() != null && !getContentType().isEmpty();
    }

    public String getExtend() {
        return extend;
    }
}
