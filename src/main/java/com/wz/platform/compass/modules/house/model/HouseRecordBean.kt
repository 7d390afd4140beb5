package com.wz.platform.compass.modules.house.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A saved house (户型) record: the owner's name, gender and birthday, the house's sitting and
 * facing and the year of the reading, and whether its analysis was paid for.
 */
data class HouseRecordBean(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("direction_home") val directionHome: String? = null,
    @SerializedName("year") val year: Int = 0,
    @SerializedName("is_pay") val isPay: Boolean = false,
) : Serializable {

    /** The record as the analysis and the pay SDK take it. */
    fun toRecordModel(): HouseRecordModel = HouseRecordModel().also {
        it.id = id.toString()
        it.name = name
        it.gender = gender
        it.birthday = birthday
        it.direction_home = directionHome.orEmpty()
        it.year = year
    }
}

/** A page of the user's house records. */
data class HouseRecordDto(
    @SerializedName("data") val data: List<HouseRecordBean>? = null,
) : Serializable
