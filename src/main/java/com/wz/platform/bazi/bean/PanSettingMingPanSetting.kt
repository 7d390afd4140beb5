/*
 * Serializable wrapper around a reassignable list of setting items.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class PanSettingMingPanSetting(
    var showItemList: List<PanSettingCommonItemInfo>
) : Serializable
