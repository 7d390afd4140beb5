package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

/**
 * Wss请求模型
 */
class WssRequestModel<T>(@field:a_2 @field:c_2("type") var type: String, @field:a_2 @field:c_2("room_id") var roomId: String, @field:a_2 @field:c_2("from_uid") var fromUid: String, @field:a_2 @field:c_2("data") var data: T?) :
    Serializable {

    /**
     * 自定义图片表情需要的字符串
     */
    @c_2("image_tag") var imageTag: String? = null

    override fun toString(): String {
        return "WssRequest{" +
                "type='" + type + '\''.toString() +
                ", roomId='" + roomId + '\''.toString() +
                ", fromUid='" + fromUid + '\''.toString() +
                ", data=" + data + '}'.toString()
    }

    companion object {
        private const val serialVersionUID = -4643750268901018903L
    }
}
