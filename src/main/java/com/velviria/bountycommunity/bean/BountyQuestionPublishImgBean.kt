package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 发帖上传图片的结果：图片的地址
 */
class BountyQuestionPublishImgBean(
    @SerializedName("url")
    val url: String = ""
) : Serializable
