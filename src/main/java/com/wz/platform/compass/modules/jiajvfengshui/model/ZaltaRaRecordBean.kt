package com.wz.platform.compass.modules.jiajvfengshui.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A saved home feng shui layout: its name, the gate's degrees and the rooms (JSON), and whether it was paid for. */
data class ZaltaRaRecordBean(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("precise_degrees") val preciseDegrees: String? = null,
    @SerializedName("house_content") val houseContent: String? = null,
    @SerializedName("is_pay") val isPay: Boolean = false,
    @SerializedName("created_at") val createdAt: String? = null,
) : Serializable

/** A page of the user's records. */
data class ZaltaRaRecordDto(
    @SerializedName("data") val data: List<ZaltaRaRecordBean>? = null,
) : Serializable
