package calc

import com.wz.platform.compass.common.algorithm.CommonData.BaZhai
import com.wz.platform.compass.common.algorithm.CommonData.FangWei
import com.wz.platform.compass.common.algorithm.CommonData.FangXiang
import com.wz.platform.compass.common.algorithm.CommonData.Gua

/**
 * Compass readings from a heading in degrees (clockwise from north): the direction (eight of 45
 * degrees, north centred on 0), the mountain (twenty-four of 15 degrees, 子 centred on 0), the
 * house type of a house facing that way (it sits in the opposite direction) and the wandering star
 * of a direction for a house, found by turning the house trigram's lines in the 游年 order.
 */
object CompassCalc {

    /** The twenty-four mountains clockwise, 子 first. */
    val MOUNTAINS = arrayOf(
        "子", "癸", "丑", "艮", "寅", "甲", "卯", "乙", "辰", "巽", "巳", "丙",
        "午", "丁", "未", "坤", "申", "庚", "酉", "辛", "戌", "乾", "亥", "壬"
    )

    /** The line flipped at each step from 伏位: top, middle, bottom as bit masks, and the star reached. */
    private val YOU_NIAN = listOf(
        0b100 to FangWei.SHENG_QI, 0b010 to FangWei.WU_GUI, 0b001 to FangWei.YAN_NIAN,
        0b010 to FangWei.LIU_SHA, 0b100 to FangWei.HUO_HAI, 0b010 to FangWei.TIAN_YI,
        0b001 to FangWei.JUE_MING, 0b010 to FangWei.FU_WEI
    )

    fun normalize(degree: Float): Float = ((degree % 360f) + 360f) % 360f

    fun getFangXiang(degree: Float): FangXiang {
        val index = (((normalize(degree) + 22.5f) / 45f).toInt()) % 8
        return FangXiang.entries[index]
    }

    /** The direction's name for the server: "north", "northeast", ... */
    fun getFangXiangStr(degree: Float): String = getFangXiang(degree).english

    /** The mountain's index 0..23 (子 = 0). */
    fun getMountainIndex(degree: Float): Int = (((normalize(degree) + 7.5f) / 15f).toInt()) % 24

    fun getMountain(degree: Float): String = MOUNTAINS[getMountainIndex(degree)]

    /** 坐X向Y: the mountain behind (the opposite of the heading) and the mountain faced. */
    fun getZuoXiang(degree: Float): String =
        "坐${getMountain(degree + 180f)}向${getMountain(degree)}"

    /** The type of a house whose front faces [degree]: the trigram of the direction it sits in. */
    fun getBaZhai(degree: Float): BaZhai = BaZhai.ofGua(getFangXiang(degree + 180f).gua)

    fun getFangWei(baZhai: BaZhai?, fangXiang: FangXiang): FangWei {
        var lines = (baZhai ?: return FangWei.FU_WEI).gua.lines
        if (lines == fangXiang.gua.lines) return FangWei.FU_WEI
        for ((mask, star) in YOU_NIAN) {
            lines = lines xor mask
            if (Gua.ofLines(lines) == fangXiang.gua) return star
        }
        return FangWei.FU_WEI
    }
}
