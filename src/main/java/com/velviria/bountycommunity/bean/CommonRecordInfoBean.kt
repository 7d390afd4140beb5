package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import bazi.BaZiPanHelper
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import elrevan.ElreVanPanHelper

/** The archive attached to a bounty question, as the server sends it. */
data class CommonRecordInfoBean(
    val id: String? = null,
    val name: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    @SerializedName("calendar_type") val calendarType: String? = null,
    // 两人合盘的档案（ask_relation_contact）：A、B 两个人
    @SerializedName("name_a") val nameA: String? = null,
    @SerializedName("gender_a") val genderA: String? = null,
    @SerializedName("birthday_a") val birthdayA: String? = null,
    @SerializedName("name_b") val nameB: String? = null,
    @SerializedName("gender_b") val genderB: String? = null,
    @SerializedName("birthday_b") val birthdayB: String? = null
) : Serializable {

    /**
     * 姓名、性别、生日都有时回调它们，缺一项则不回调
     */
    fun getEffectiveInfo(block: (name: String, gender: String, birth: String) -> Unit) {
        val n = name
        val g = gender
        val b = birthday
        if (!n.isNullOrEmpty() && !g.isNullOrEmpty() && !b.isNullOrEmpty()) {
            block(n, g, b)
        }
    }

    /** 这个人的八字命盘；姓名、性别、生日缺一项时不回调 */
    @JvmName("getBaZiPanInfo")
    fun getEffectiveInfo(callback: (MingPanDataBean?) -> Unit) {
        getEffectiveInfo { n, g, b -> BaZiPanHelper.requestMingPanData(n, b, g, callback) }
    }

    /** 这个人的紫微三合盘；姓名、性别、生日缺一项时不回调 */
    @JvmName("getElreVanPanInfo")
    fun getEffectiveInfo(callback: (SanHePanDataBean?) -> Unit) {
        getEffectiveInfo { n, g, b -> ElreVanPanHelper.requestSanHePanData(n, g, b, callback) }
    }

    /** 两人档案都齐全时回调 A、B 两人的姓名、性别、生日 */
    fun getElreVanHePanApiInfo(block: (nameA: String, genderA: String, birthdayA: String, nameB: String, genderB: String, birthdayB: String) -> Unit) {
        val values = listOf(nameA, genderA, birthdayA, nameB, genderB, birthdayB)
        if (values.all { !it.isNullOrEmpty() }) {
            block(nameA!!, genderA!!, birthdayA!!, nameB!!, genderB!!, birthdayB!!)
        }
    }

    /** 两人的八字合盘；两人档案不齐全时不回调 */
    fun getBaZiHePanApiInfo(callback: (HePanPanInfoBean?) -> Unit) {
        getElreVanHePanApiInfo { nA, gA, bA, nB, gB, bB -> BaZiPanHelper.requestHePanInfo(nA, nB, bA, bB, gA, gB, callback) }
    }
}
