package compassdata

import com.wz.platform.compass.common.algorithm.CommonData.Gua
import com.wz.platform.compass.modules.smart.entity.CompassDataModel

/**
 * 地母九星 (地母翻卦): from the trigram of the sitting mountain, lines are turned top, middle,
 * bottom, middle, top, middle, bottom, middle, and the trigrams reached get 贪狼, 巨门, 禄存, 文曲,
 * 廉贞, 武曲, 破军 and, back at the start, 辅弼. 贪狼, 巨门, 武曲 and 辅弼 are lucky.
 */
object DiMuJiuCompassData {

    private val FLIPS = listOf(0b100, 0b010, 0b001, 0b010, 0b100, 0b010, 0b001, 0b010)
    private val STARS = listOf("贪狼", "巨门", "禄存", "文曲", "廉贞", "武曲", "破军", "辅弼")
    private val LUCKY = setOf("贪狼", "巨门", "武曲", "辅弼")

    /** The star each trigram gets for a house sitting in [sitting]'s trigram. */
    fun stars(sitting: Gua): Map<Gua, String> {
        val result = HashMap<Gua, String>()
        var lines = sitting.lines
        FLIPS.forEachIndexed { i, mask ->
            lines = lines xor mask
            result[Gua.ofLines(lines)] = STARS[i]
        }
        return result
    }

    /** The dial for the [position]th sitting mountain of dimu_zuo_xiang (坐子向午 first). */
    fun getCompassData(position: Int): CompassDataModel {
        val sitting = XingGuaData.sittingMountain(position)
        val stars = stars(XingGuaData.naJiaGua(sitting))
        return XingGuaData.dial(sitting, { stars.getValue(it) }, { it in LUCKY })
    }
}
