/*
 * Serializable record grouping a title with two TitleDecListBean sections.
 */
package com.wz.platform.bazi.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WanJiuFangAnBean(
    val title: String,
    @SerializedName("fang_an")
    val fangAnData: TitleDecListBean,
    @SerializedName("zhu_yi")
    val zhuYiData: TitleDecListBean
) : Serializable
