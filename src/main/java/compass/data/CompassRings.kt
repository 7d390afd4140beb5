package compass.data

import calc.CompassCalc
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfo

/**
 * The rings the smart reading lists, innermost meaning first: the twenty-four mountains of the earth
 * plate, the eight directions, the later-heaven trigrams, the sitting and facing, the former-heaven
 * trigrams, the man plate (shifted 7.5° west) and heaven plate (7.5° east) mountains, and the five
 * elements of each mountain.
 */
object CompassRings {

    private val MOUNTAINS = CompassCalc.MOUNTAINS.toList()

    private val ELEMENTS = listOf(
        "水", "水", "土", "土", "木", "木", "木", "木", "土", "木", "火", "火",
        "火", "火", "土", "土", "金", "金", "金", "金", "土", "金", "水", "水"
    )

    fun all(): List<SmartCompassInfo> = listOf(
        SmartCompassInfo("earth_plate", "地盘正针", MOUNTAINS),
        SmartCompassInfo("directions", "八方", listOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")),
        SmartCompassInfo("later_heaven", "后天八卦", listOf("坎", "艮", "震", "巽", "离", "坤", "兑", "乾")),
        SmartCompassInfo("sitting_facing", "坐向", MOUNTAINS.indices.map {
            "坐${MOUNTAINS[(it + 12) % 24]}向${MOUNTAINS[it]}"
        }),
        SmartCompassInfo("former_heaven", "先天八卦", listOf("坤", "震", "离", "兑", "乾", "巽", "坎", "艮")),
        SmartCompassInfo("man_plate", "人盘中针", MOUNTAINS, -7.5f),
        SmartCompassInfo("heaven_plate", "天盘缝针", MOUNTAINS, 7.5f),
        SmartCompassInfo("elements", "正五行", ELEMENTS),
    )
}
