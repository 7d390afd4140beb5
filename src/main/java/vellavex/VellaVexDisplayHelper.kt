package vellavex

import com.wz.platform.bazi.bean.SingleValueBean
import com.wz.platform.bazi.bean.VellaVexDataRelationInfoGanZhiWrapperBean
import com.wz.platform.bazi.bean.VellaVexDataTuShiInfoBean
import com.wz.platform.bazi.bean.VellaVexDataTuShiInfoWrapperBean
import com.wz.platform.bazi.bean.VellaVexSingleLineData
import com.wz.platform.bazi.bean.VellaVexSingleLineGanZhiLineData
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum

/**
 * Display helpers of the BaZi chart tables: the 干支 handed to the relation page, the 图示 entries,
 * the last touches on a table's lines, and the 合/冲 among the stems or branches a table shows.
 */
object VellaVexDisplayHelper {

    private val GAN_HE = mapOf("甲己" to "合土", "乙庚" to "合金", "丙辛" to "合水", "丁壬" to "合木", "戊癸" to "合火")
    private val GAN_CHONG = setOf("甲庚", "乙辛", "丙壬", "丁癸")
    private val ZHI_HE = mapOf("子丑" to "合土", "寅亥" to "合木", "卯戌" to "合火", "辰酉" to "合金", "巳申" to "合水", "午未" to "合土")
    private val ZHI_CHONG = setOf("子午", "丑未", "寅申", "卯酉", "辰戌", "巳亥")

    fun buildRelationGanZhi(value: SingleValueBean?, isTianGan: Boolean) =
        VellaVexDataRelationInfoGanZhiWrapperBean(value?.value ?: "", value?.wuxing ?: "", isTianGan)

    fun buildTuShiInfo(info: VellaVexDataTuShiInfoBean, isTianGan: Boolean) =
        VellaVexDataTuShiInfoWrapperBean(info, isTianGan)

    /** 干支 lines of the 细盘 get their element background. */
    fun prepareLineData(lines: List<VellaVexSingleLineData>) {
        lines.forEach { line ->
            if (line is VellaVexSingleLineGanZhiLineData && line.inXiPan) line.isGanZhiWithBg = true
        }
    }

    /** The table's last line needs no split line under it. */
    fun adjustLineData(lines: List<VellaVexSingleLineData>) {
        lines.lastOrNull()?.needSplitLine = false
    }

    /** The 合 and 冲 among [stems] (天干), e.g. "甲己合土". */
    fun tianGanRelations(stems: List<String>): List<String> = relations(stems, GAN_HE, GAN_CHONG)

    /** The 合 and 冲 among [branches] (地支), e.g. "子午相冲". */
    fun diZhiRelations(branches: List<String>): List<String> = relations(branches, ZHI_HE, ZHI_CHONG)

    private fun relations(chars: List<String>, he: Map<String, String>, chong: Set<String>): List<String> {
        val result = LinkedHashSet<String>()
        for (i in chars.indices) for (j in i + 1 until chars.size) {
            val a = chars[i]
            val b = chars[j]
            (he[a + b] ?: he[b + a])?.let { result += a + b + it }
            if ((a + b) in chong || (b + a) in chong) result += a + b + "相冲"
        }
        return result.toList()
    }

    /** The line's title as the table's left column shows it. */
    fun lineTitle(line: VellaVexSingleLineData): String = when (line.typeEnum) {
        VellaVexLineInfoEnum.LINE_TITLE -> ""
        else -> line.typeEnum.title
    }
}
