/*
 * A serializable recommendation entry that pairs an image resource, a jump target and an event
 * name.
 */
package com.wz.platform.home.bean

import com.wz.platform.base.bean.JumpContentBean
import java.io.Serializable

data class ArchiveDetailDataRecommendInfo(
    val imgResId: Int,
    val jumpContentBean: JumpContentBean,
    val eventName: String
) : Serializable
