package com.velviria.bountycommunity.elrevan.bean

import java.io.Serializable

/**
 * 两个人的紫微合盘：男方（A）与女方（B）的命盘
 */
data class ElreVanHePanDataBean(
    var husbandCompact: ElreVanDataBean? = null,
    var wifeCompact: ElreVanDataBean? = null
) : Serializable
