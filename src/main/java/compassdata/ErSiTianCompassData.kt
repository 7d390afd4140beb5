package compassdata

import android.graphics.Color
import com.wz.platform.compass.modules.smart.entity.CompassDataModel
import com.wz.platform.compass.modules.smart.entity.CompassSingleLevelData

/**
 * 二十四天星: each of the twenty-four mountains lies under a star of its own (亥 紫微, 壬 天辅, 子 阳光,
 * ... 乾 天厩). For a sitting mountain the dial marks the mountain, gives every mountain its star,
 * and names the star the house sits under (坐) and the one it faces (向).
 */
object ErSiTianCompassData {

    /** The stars of the mountains, clockwise from 子. */
    val STARS = listOf(
        "阳光", "阴光", "天厨", "天市", "天棓", "天苑", "天命", "天官", "天罡", "太乙", "天屏", "太微",
        "天马", "南极", "天常", "天钺", "天关", "天潢", "少微", "天乙", "天魁", "天厩", "紫微", "天辅",
    )

    /** The dial for the [position]th 坐向 of ersi_tianxing_yun_items (坐子向午 first). */
    fun getCompassData(position: Int): CompassDataModel {
        val sitting = XingGuaData.MOUNTAINS.indexOf(XingGuaData.sittingMountain(position))
        val facing = (sitting + 12) % 24
        val marks = XingGuaData.MOUNTAINS.indices.map {
            when (it) {
                sitting -> "坐"
                facing -> "向"
                else -> ""
            }
        }
        return CompassDataModel(
            null,
            listOf(
                CompassSingleLevelData(
                    XingGuaData.MOUNTAINS.mapIndexed { i, m -> if (i == sitting) "【$m】" else m },
                    0f, Color.parseColor("#FFF7EAD6"), true
                ),
                CompassSingleLevelData(STARS, 0f, Color.parseColor("#FFFDF3E4"), true),
                CompassSingleLevelData(marks, 0f, Color.parseColor("#FFF7EAD6"), true).apply {
                    textColor = Color.parseColor("#FFA34431")
                },
            )
        )
    }
}
