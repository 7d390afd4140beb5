package com.wz.platform.compass.common.algorithm

/**
 * The feng-shui tables the compass works with: the eight directions with their trigrams (later
 * heaven order), the eight house types named by the trigram the house sits in, and the eight
 * wandering stars (游年) a direction has for a house.
 */
object CommonData {

    /** A trigram's three lines, bottom line first: 1 is yang, 0 is yin. */
    enum class Gua(val lines: Int, val label: String) {
        QIAN(0b111, "乾"), DUI(0b011, "兑"), LI(0b101, "离"), ZHEN(0b001, "震"),
        XUN(0b110, "巽"), KAN(0b010, "坎"), GEN(0b100, "艮"), KUN(0b000, "坤");

        companion object {
            fun ofLines(lines: Int): Gua = entries.first { it.lines == lines and 0b111 }
        }
    }

    /** The eight directions clockwise from north (value 1..8), with the trigram each holds. */
    enum class FangXiang(val value: Int, val label: String, val english: String, val gua: Gua) {
        NORTH(1, "北", "north", Gua.KAN),
        NORTHEAST(2, "东北", "northeast", Gua.GEN),
        EAST(3, "东", "east", Gua.ZHEN),
        SOUTHEAST(4, "东南", "southeast", Gua.XUN),
        SOUTH(5, "南", "south", Gua.LI),
        SOUTHWEST(6, "西南", "southwest", Gua.KUN),
        WEST(7, "西", "west", Gua.DUI),
        NORTHWEST(8, "西北", "northwest", Gua.QIAN);

        companion object {
            fun ofGua(gua: Gua): FangXiang = entries.first { it.gua == gua }
        }
    }

    /** The house types, named by the trigram of the direction the house sits in. */
    enum class BaZhai(val label: String, val gua: Gua, val group: String) {
        KAN("坎宅", Gua.KAN, "东四宅"), GEN("艮宅", Gua.GEN, "西四宅"),
        ZHEN("震宅", Gua.ZHEN, "东四宅"), XUN("巽宅", Gua.XUN, "东四宅"),
        LI("离宅", Gua.LI, "东四宅"), KUN("坤宅", Gua.KUN, "西四宅"),
        DUI("兑宅", Gua.DUI, "西四宅"), QIAN("乾宅", Gua.QIAN, "西四宅");

        companion object {
            fun ofGua(gua: Gua): BaZhai = entries.first { it.gua == gua }
        }
    }

    /** The wandering stars (value 1..8): four lucky, then four unlucky. */
    enum class FangWei(val value: Int, val label: String, val star: String, val lucky: Boolean) {
        SHENG_QI(1, "生气", "贪狼", true),
        TIAN_YI(2, "天医", "巨门", true),
        YAN_NIAN(3, "延年", "武曲", true),
        FU_WEI(4, "伏位", "辅弼", true),
        JUE_MING(5, "绝命", "破军", false),
        WU_GUI(6, "五鬼", "廉贞", false),
        LIU_SHA(7, "六煞", "文曲", false),
        HUO_HAI(8, "祸害", "禄存", false),
    }
}
