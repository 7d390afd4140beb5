/*
 * Serializable wrapper; both the rankList var and the list's contents can change after
 * construction.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class ConfigAdMelteRioRankListItemBean(
    var rankList: MutableList<MelteRioTeacherRankBean>
) : Serializable
