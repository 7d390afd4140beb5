/*
 * Serializable holder of a title, its show flag, and a nullable list of ad content models.
 */
package oms.mmc.fortunetelling.fate.elrevan.bean

import java.io.Serializable
import oms.mmc.repository.dto.model.AdContentModel

data class ZwConfigAdIndexElreVanEnterBean(val title: String, val isShowTitle: Boolean, val dataList: List<AdContentModel>?) : Serializable
