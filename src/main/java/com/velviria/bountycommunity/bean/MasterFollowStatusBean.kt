package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 是否已关注某位大师
 */
data class MasterFollowStatusBean(
    @SerializedName("is_followed")
    val isFollowed: Boolean = false
) : Serializable
