/*
 * A generic envelope for messages sent over the socket, holding a type, a room, a sender id and a
 * typed payload, plus an optional image tag.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Wss请求模型
 */
class WssRequestModel<T>(@field:Expose @field:SerializedName("type") var type: String, @field:Expose @field:SerializedName("room_id") var roomId: String, @field:Expose @field:SerializedName("from_uid") var fromUid: String, @field:Expose @field:SerializedName("data") var data: T?) :
    Serializable {

    /**
     * 自定义图片表情需要的字符串
     */
    @SerializedName("image_tag") var imageTag: String? = null

    /**
     * The output leaves out imageTag, so two requests differing only in their tag print the same.
     */
    override fun toString(): String {
        return "WssRequest{" +
                "type='" + type + '\'' +
                ", roomId='" + roomId + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", data=" + data + '}'
    }

    companion object {
        private const val serialVersionUID = -4643750268901018903L
    }
}
