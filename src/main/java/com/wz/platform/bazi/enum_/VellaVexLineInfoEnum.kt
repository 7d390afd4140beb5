package com.wz.platform.bazi.enum_

/**
 * The lines of a 排盘 table; flag is the key the chart settings store for each.
 */
enum class VellaVexLineInfoEnum(val flag: String, val title: String) {
    LINE_TITLE("title", ""),
    LINE_SIZHU_BAZI("sizhu_bazi", "四柱八字"),
    LINE_TIAN_GAN("tian_gan", "天干"),
    LINE_DI_ZHI("di_zhi", "地支"),
    LINE_TIPS_TIAN_GAN("tips_tian_gan", "天干关系"),
    LINE_TIPS_DI_ZHI("tips_di_zhi", "地支关系"),
    LINE_ZHU_XING("zhu_xing", "主星"),
    LINE_ZANG_GAN("zang_gan", "藏干"),
    LINE_NA_YIN("na_yin", "纳音"),
    LINE_ZI_ZUO("zi_zuo", "自坐"),
    LINE_SHEN_SHA("shen_sha", "神煞"),
    LINE_QIYUN_JIAOYUN("qiyun_jiaoyun", "起运交运");
}
