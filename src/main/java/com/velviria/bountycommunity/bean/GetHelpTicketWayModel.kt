package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import oms.mmc.repository.dto.model.AdClickModel
import java.io.Serializable

/**
 * 一种获取求助券的方式：标题、介绍、按钮文字，以及点击按钮后的跳转
 */
data class GetHelpTicketWayModel(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("introduction")
    val introduction: String = "",
    @SerializedName("button_text")
    val buttonText: String = "",
    @SerializedName("android")
    val android: AdClickModel = AdClickModel()
) : Serializable
