package com.velviria.elrevan.professionalpanlib

import com.velviria.elrevan.professionalpanlib.ui.ProfessionalPanTotalFragment

/** The professional chart module's settings shared with the host: whether it shows the coin (yuanbao) entries. */
class ElreVanProfessionalPanManager private constructor() {

    companion object {
        @get:JvmName("lazyInstance")
        val instance: ElreVanProfessionalPanManager by lazy { ElreVanProfessionalPanManager() }

        fun getInstance(): ElreVanProfessionalPanManager = instance
    }

    var isShowYuanbao = true
        private set

    fun setShowYuanbao(show: Boolean) {
        isShowYuanbao = show
    }

    /**
     * The professional chart of a person: [birthday] as yyyyMMddHHmm, [gender] "male" or "female",
     * opening on the chart [tabName] names (三合盘, 四化盘, 飞星盘; the first when none).
     */
    /** The statistics events of entering the professional charts and of their chart settings. */
    fun getFlyingStarPanEventId(): String = "pro_pan_feixing"

    fun getThreeHarmonyPanEventId(): String = "pro_pan_sanhe"

    fun getFourTransformPanEventId(): String = "pro_pan_sihua"

    fun getPanSettingsEventId(): String = "pro_pan_setting"

    fun createPanTotalFragment(name: String, gender: String, birthday: String, tabName: String?, regionId: Int): ProfessionalPanTotalFragment =
        ProfessionalPanTotalFragment().apply {
            arguments = android.os.Bundle().apply {
                putString("name", name)
                putString("gender", gender)
                putString("birthday", birthday)
                putString("tabName", tabName)
                putInt("regionId", regionId)
            }
        }
}
