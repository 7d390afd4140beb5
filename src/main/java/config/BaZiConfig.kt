package config

import com.velviria.elrevan.professionalpanlib.config.ProConfig
import com.wz.platform.bazi.bean.PanSettingCommonItemInfo
import com.wz.platform.bazi.bean.PanSettingMingPanSetting
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum

/**
 * The BaZi chart settings: which lines the 细盘 shows, in their order. Lines inside the table are
 * "in pan"; the others (干支 relation tips, 起运交运 card) sit below it. Each line's switch is kept
 * in the chart preferences ([ProConfig]), on unless the user turned it off.
 */
class BaZiConfig private constructor() {

    fun getXiPanSetting(): PanSettingMingPanSetting =
        PanSettingMingPanSetting(LINES.mapIndexed { index, (line, inPan) ->
            PanSettingCommonItemInfo(index, line.flag, isShown(line.flag), inPan)
        })

    fun isShown(flag: String): Boolean = ProConfig.getBoolean(KEY_PREFIX + flag, true)

    /** Turns the line [flag] on or off. */
    fun toggle(flag: String) {
        ProConfig.putBoolean(KEY_PREFIX + flag, !isShown(flag))
    }

    companion object {
        private const val KEY_PREFIX = "bazi_xipan_show_"

        /** The lines of the 细盘 setting, and whether each is inside the table. */
        val LINES = listOf(
            VellaVexLineInfoEnum.LINE_ZHU_XING to true,
            VellaVexLineInfoEnum.LINE_SIZHU_BAZI to true,
            VellaVexLineInfoEnum.LINE_ZANG_GAN to true,
            VellaVexLineInfoEnum.LINE_NA_YIN to true,
            VellaVexLineInfoEnum.LINE_ZI_ZUO to true,
            VellaVexLineInfoEnum.LINE_SHEN_SHA to true,
            VellaVexLineInfoEnum.LINE_TIPS_TIAN_GAN to false,
            VellaVexLineInfoEnum.LINE_TIPS_DI_ZHI to false,
            VellaVexLineInfoEnum.LINE_QIYUN_JIAOYUN to false,
        )

        private val INSTANCE by lazy { BaZiConfig() }

        @JvmStatic
        fun getInstance(): BaZiConfig = INSTANCE
    }
}
