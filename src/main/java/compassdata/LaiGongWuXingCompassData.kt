package compassdata

import android.graphics.Color
import com.wz.platform.compass.modules.smart.entity.CompassDataModel
import com.wz.platform.compass.modules.smart.entity.CompassSingleLevelData

/**
 * 赖公五行 (双山五行): the mountains go in pairs, a stem or trigram with the branch after it (壬子,
 * 癸丑, 艮寅, ...), and each pair takes the element of the 三合 frame its branch belongs to: 申子辰
 * 水, 巳酉丑 金, 寅午戌 火, 亥卯未 木. The dial gives each mountain its element and its frame.
 */
object LaiGongWuXingCompassData {

    private val FRAMES = mapOf(
        "申" to "水", "子" to "水", "辰" to "水",
        "巳" to "金", "酉" to "金", "丑" to "金",
        "寅" to "火", "午" to "火", "戌" to "火",
        "亥" to "木", "卯" to "木", "未" to "木",
    )
    private val FRAME_NAMES = mapOf("水" to "申子辰", "金" to "巳酉丑", "火" to "寅午戌", "木" to "亥卯未")

    /** The element of each mountain, clockwise from 子: a branch's own, a stem's or trigram's from the branch after it. */
    fun elements(): List<String> {
        val mountains = XingGuaData.MOUNTAINS
        return mountains.indices.map { i ->
            FRAMES[mountains[i]] ?: FRAMES.getValue(mountains[(i + 1) % 24])
        }
    }

    fun getCompassData(): CompassDataModel {
        val elements = elements()
        return CompassDataModel(
            null,
            listOf(
                CompassSingleLevelData(XingGuaData.MOUNTAINS, 0f, Color.parseColor("#FFF7EAD6"), true),
                CompassSingleLevelData(elements, 0f, Color.parseColor("#FFFDF3E4"), true),
                CompassSingleLevelData(elements.map { FRAME_NAMES.getValue(it) }, 0f, Color.parseColor("#FFF7EAD6"), true).apply {
                    textColor = Color.parseColor("#FFA34431")
                },
            )
        )
    }
}
