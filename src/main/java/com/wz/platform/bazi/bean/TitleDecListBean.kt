/*
 * Serializable record of a title, description lines and an optional subtitle.
 */
package com.wz.platform.bazi.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TitleDecListBean(
    val title: String,
    val dec: List<String>,
    @SerializedName("sub_title")
    var subTitle: String?
) : Serializable
