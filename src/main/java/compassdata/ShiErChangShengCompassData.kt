package compassdata

import android.graphics.Color
import com.wz.platform.compass.modules.smart.entity.CompassDataModel
import com.wz.platform.compass.modules.smart.entity.CompassSingleLevelData

/**
 * 十二长生: the twelve stages (长生 ... 养) laid clockwise over the branches from the 长生 of the
 * facing's element by 双山五行 (水 申, 木 亥, 火 寅, 金 巳); a stem or trigram shares the stage of
 * the branch it pairs with.
 */
object ShiErChangShengCompassData {

    private val STAGES = listOf("长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养")
    private val BRANCHES = listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
    private val CHANG_SHENG = mapOf("水" to "申", "木" to "亥", "火" to "寅", "金" to "巳")

    /** The dial for the [position]th 坐向 of changsheng_zuo_xiang (坐子向午 first). */
    fun getCompassData(position: Int): CompassDataModel {
        val mountains = XingGuaData.MOUNTAINS
        val elements = LaiGongWuXingCompassData.elements()
        val facing = (position + 12) % 24
        val start = BRANCHES.indexOf(CHANG_SHENG.getValue(elements[facing]))
        val stages = mountains.indices.map { i ->
            val branch = if (mountains[i] in BRANCHES) mountains[i] else mountains[(i + 1) % 24]
            STAGES[(BRANCHES.indexOf(branch) - start + 12) % 12]
        }
        return CompassDataModel(
            null,
            listOf(
                CompassSingleLevelData(mountains.mapIndexed { i, it -> if (i == facing) "【$it】" else it }, 0f, Color.parseColor("#FFF7EAD6"), true),
                CompassSingleLevelData(stages, 0f, Color.parseColor("#FFFDF3E4"), true).apply {
                    textColor = Color.parseColor("#FFA34431")
                },
            )
        )
    }
}
