/*
 * Serializable card with a block title, a caiWei string and a flag for showing the title.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class ConfigAdLocationDirectionCardBean(
    val isShowTitle: Boolean,
    val blockTitle: String,
    val caiWei: String
) : Serializable
