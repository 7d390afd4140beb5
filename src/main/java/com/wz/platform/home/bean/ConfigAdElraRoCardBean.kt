/*
 * Immutable, Serializable card data: a title, a background URL, tip text, a pair of festival
 * strings and a jump target.
 */
package com.wz.platform.home.bean

import com.wz.platform.base.bean.JumpContentBean
import java.io.Serializable

data class ConfigAdElraRoCardBean(
    val blockTitle: String,
    val bgUrl: String,
    val randomTips: String,
    val todayShowFestivalStr: Pair<String, String>,
    val jumpContentBean: JumpContentBean
) : Serializable
