/*
 * Gson model for an image with its id, resource id, full and thumbnail URLs and thumbnail size;
 * image_id also accepts an id key.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Images : Serializable {
    @Expose
    @SerializedName(value = "image_id", alternate = ["id"])
    var imageId: String? = null

    @SerializedName("res_id")
    @Expose
    var resId: String? = null

    @Expose
    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("image_tag")
    var imageTag: String? = null

    @SerializedName("thumb_width")
    var thumbWidth = 0

    @SerializedName("thumb_height")
    var thumbHeight = 0

    @Expose
    @SerializedName("thumb_url")
    var thumbUrl: String? = null


    override fun toString(): String {
        return "Images{" +
                "imageId='" + imageId + '\'' +
                ", resId='" + resId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = -1813369148391127882L
    }
}
