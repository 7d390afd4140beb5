package oms.mmc.repository.dto.model;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A block of an ad page: a titled group of entries laid out one of the ways the app knows
 * (layout_type 0 to 7). Its margin is "top,right,bottom,left,title margin" in dp.
 */
public class AdBlockModel extends AdClickModel {

    @SerializedName("id")
    private int id;
    @SerializedName("page_id")
    private int pageId;
    @SerializedName("flag")
    private String flag;
    @SerializedName("sort")
    private int sort;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("layout_type")
    private int layoutType;
    @SerializedName("show_title")
    private int showTitle;
    @SerializedName("padding")
    private int padding;
    @SerializedName("border")
    private String border;
    @SerializedName("margin")
    private String margin;
    @SerializedName("status")
    private int status;
    @SerializedName("extend")
    private String extend;
    @SerializedName("show_more")
    private int showMore;
    @SerializedName("cesuanList")
    private List<AdContentModel> adList;
    /** The background the page draws behind the block, when it sets one. */
    private transient Drawable blockBgDrawable;

    public int getId() {
        return id;
    }

    public int getPageId() {
        return pageId;
    }

    public String getFlag() {
        return flag;
    }

    public int getSort() {
        return sort;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean showTitle() {
        return showTitle == 1;
    }

    /** Whether the title offers a "more" entry. */
    public boolean showTitleMoreMenu() {
        return showMore == 1;
    }

    public void setBlockBgDrawable(Drawable blockBgDrawable) {
        this.blockBgDrawable = blockBgDrawable;
    }

    public int getPadding() {
        return padding;
    }

    public String getBorder() {
        return border;
    }

    public int getStatus() {
        return status;
    }

    /** Extra settings of the block, as JSON text. */
    public String getExtend() {
        return extend;
    }

    public List<AdContentModel> getAdList() {
        return adList;
    }

    public void setAdList(List<AdContentModel> adList) {
        this.adList = adList;
    }

    /** Whether the app has a layout for this block. */
    public boolean isEnableType() {
        return layoutType >= 0 && layoutType <= 7;
    }

    public int getTop() {
        return marginPart(0);
    }

    public int getRight() {
        return marginPart(1);
    }

    public int getLeft() {
        return marginPart(3);
    }

    /** The space under the title. */
    public int getTitleMargin() {
        return marginPart(4);
    }

    private int marginPart(int index) {
        if (margin == null) return 0;
        String[] parts = margin.split(",");
        if (index >= parts.length) return 0;
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
