package oms.mmc.repository.dto.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Something of the ad server a user can tap: where it leads (content_type and content, e.g.
 * "internal-url" and a URL, or "model" and a module) and the name clicks are counted under.
 */
public class AdClickModel implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("img")
    private String img;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("content")
    private String content;
    @SerializedName("track_point")
    private String trackPoint;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getTrackPoint() {
        return trackPoint;
    }

    /** Whether tapping it leads somewhere: it names both a kind of target and the target. */
    public boolean isEnableClick() {
        return contentType != null && !contentType.isEmpty() && content != null && !content.isEmpty();
    }
}
