/*
 * Three-string serializable record; Gson reads guZhong and chengGuGe from snake_case JSON keys,
 * analysis under its own name.
 */
package com.wz.platform.bazi.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ChengGuInfoBean(
    @SerializedName("gu_zhong")
    val guZhong: String,
    @SerializedName("cheng_gu_ge")
    val chengGuGe: String,
    val analysis:String
) :Serializable
