/*
 * Turns rows of CommonTgdzSingleItemBean into a MingShuAnalysisTableViewBean, maps a 0-4 star
 * score to its text, and handles span-tag markup in strings. stripSpanQuotes runs the fixed
 * character substitutions first and then removes the tags.
 */
package app.vellavex

import app.resources.getResString
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.CommonTgdzSingleItemBean
import com.wz.platform.bazi.bean.MingShuAnalysisTableViewBean
import com.wz.platform.bazi.bean.MingShuAnalysisTableViewSingleGanZhiInfo

/**
 * 档案分析数据转换工具
 */
object ArchiveTableUtils {

    @JvmStatic
    fun List<List<CommonTgdzSingleItemBean>>.buildMingShuTable(
        connectors: List<List<String>>? = null,
        meanings: List<String>? = null,
        connectors2: List<String>? = null
    ): MingShuAnalysisTableViewBean? {
        // At least two rows are needed. Row 0 becomes the top axis and row 1 the left axis, any
        // further rows are ignored, and the optional lists pass through unchanged.
        if (this.size <= 1) return null
        // Each item keeps its ganZhi and color, and its value list is flattened to the inner
        // values. The list stays null when value is null.
        val mainTop = this[0].map { item ->
            MingShuAnalysisTableViewSingleGanZhiInfo(
                item.ganZhi,
                item.color,
                item.value?.map { it.value }
            )
        }
        val mainLeft = this[1].map { item ->
            MingShuAnalysisTableViewSingleGanZhiInfo(
                item.ganZhi,
                item.color,
                item.value?.map { it.value }
            )
        }
        return MingShuAnalysisTableViewBean(mainTop, mainLeft, connectors, meanings, connectors2)
    }

    /**
     * 转换分数等级文本 (0-4)
     */
    @JvmStatic
    fun getScoreLevelText(star: Int): String {
        // Any score outside 0-4 falls back to the level 2 text, so star = 7 or star = -1 reads the
        // same as star = 2.
        return when (star) {
            0 -> getResString(R.string.archive_mingshu_score_level_0)
            1 -> getResString(R.string.archive_mingshu_score_level_1)
            2 -> getResString(R.string.archive_mingshu_score_level_2)
            3 -> getResString(R.string.archive_mingshu_score_level_3)
            4 -> getResString(R.string.archive_mingshu_score_level_4)
            else -> getResString(R.string.archive_mingshu_score_level_2)
        }
    }

    @JvmStatic
    fun String.wrapSpan(): String {
        return "<span>$this</span>"
    }

    @JvmStatic
    fun String.stripSpanQuotes(): String {
        return this.convertSingleQuotes().removeSpanTags()
    }

    @JvmStatic
    fun String.containsSpan(): Boolean {
        // Checks only for the opening tag.
        return this.indexOf("<span>") >= 0
    }

    @JvmStatic
    fun String.convertSingleQuotes(): String {
        return this.replace("\u2018", "\u300e")
                   .replace("\u2019", "\u300f")
    }

    @JvmStatic
    fun String.removeSpanTags(): String {
        return this.replace("<span>", "")
                   .replace("</span>", "")
    }
}
