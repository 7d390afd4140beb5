package com.wz.platform.bazi.bean

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

/**
 * A copy() shares the same fangAnData and zhuYiData instances, so a subTitle change affects both.
 */
data class WanJiuFangAnBean(
    val title: String,
    @c_2("fang_an")
    val fangAnData: TitleDecListBean,
    @c_2("zhu_yi")
    val zhuYiData: TitleDecListBean
) : Serializable
