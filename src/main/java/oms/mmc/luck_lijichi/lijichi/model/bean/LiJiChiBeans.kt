package oms.mmc.luck_lijichi.lijichi.model.bean

import com.google.gson.annotations.SerializedName
import com.wz.platform.compass.bean.CompassBean
import java.io.Serializable

/** An entry of the 立极尺 start page: its picture and what it does (upload, take_photo, history). */
data class LiJiChiIntroductionBannerBean(val imageRes: Int, val type: String)

/** The rulers on offer, and whether the page is in the store-review check (rulers locked then). */
data class LiJiChiRvBean(val checkComplete: Boolean, val list: List<CompassBean>)

/** A measured photo the user kept. */
data class HistoryRecord(
    @SerializedName("pic_url") val picUrl: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
) : Serializable

/** A page of the user's measured photos. */
data class HistoryRecordResult(
    @SerializedName("data") val data: List<HistoryRecord> = emptyList(),
) : Serializable
