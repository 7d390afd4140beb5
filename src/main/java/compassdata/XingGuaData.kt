package compassdata

import android.graphics.Color
import calc.CompassCalc
import com.wz.platform.compass.common.algorithm.CommonData.Gua
import com.wz.platform.compass.modules.smart.entity.CompassDataModel
import com.wz.platform.compass.modules.smart.entity.CompassSingleLevelData

/**
 * What the 星卦 dials share: the twenty-four mountains clockwise from 子, the trigram each mountain
 * belongs to by 纳甲 (乾甲, 坤乙, 艮丙, 巽辛, 兑丁巳酉丑, 震庚亥卯未, 离壬寅午戌, 坎癸申子辰), and the
 * three rings drawn for a sitting mountain: the mountains, the stars they get, and luck.
 */
internal object XingGuaData {

    val MOUNTAINS = CompassCalc.MOUNTAINS.toList()

    fun naJiaGua(mountain: String): Gua = when (mountain) {
        "乾", "甲" -> Gua.QIAN
        "坤", "乙" -> Gua.KUN
        "艮", "丙" -> Gua.GEN
        "巽", "辛" -> Gua.XUN
        "兑", "丁", "巳", "酉", "丑" -> Gua.DUI
        "震", "庚", "亥", "卯", "未" -> Gua.ZHEN
        "离", "壬", "寅", "午", "戌" -> Gua.LI
        else -> Gua.KAN
    }

    /** The sitting mountain of a 坐向 choice (the lists start at 坐子). */
    fun sittingMountain(position: Int): String = MOUNTAINS[((position % 24) + 24) % 24]

    fun dial(sitting: String, star: (Gua) -> String, lucky: (String) -> Boolean): CompassDataModel {
        val stars = MOUNTAINS.map { star(naJiaGua(it)) }
        return CompassDataModel(
            null,
            listOf(
                CompassSingleLevelData(MOUNTAINS.map { if (it == sitting) "【$it】" else it }, 0f, Color.parseColor("#FFF7EAD6"), true),
                CompassSingleLevelData(stars, 0f, Color.parseColor("#FFFDF3E4"), true),
                CompassSingleLevelData(stars.map { if (lucky(it)) "吉" else "凶" }, 0f, Color.parseColor("#FFF7EAD6"), true).apply {
                    textColor = Color.parseColor("#FFA34431")
                },
            )
        )
    }
}
