package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 命书: every chapter of a person's BaZi reading, in the order of the chapter menu.
 */
data class ArchiveAnalysisTotalBean(
    val mingPanZhenDuanZongJie: CommonTitleAndDecBean,
    val mingZhuXingGeTeDian: MingZhuXingGeBean,
    val baZiMingGeQinPi: CommonTitleAndDecBean,
    val yinYuanQinPi: YinYuanQinPiBean,
    val shiYeQinPi: ShiYeQinPiBean,
    val caiYunQinPi: CaiYunQinPiBean,
    val jianKangWeiJiQinPi: CommonTitleAndDecBean,
    val jiaTingQinPi: CommonTitleAndDecBean,
    val guiRenXiaoRenQinPi: CommonTitleAndDecBean,
    val daYunZongLun: CommonTitleAndDecBean,
    val shiNianYunShiYuCe: CommonTitleAndDecBean,
    val mingGongJieXi: CommonTitleAndDecBean,
    val shiShenJieXi: CommonTitleAndDecBean,
    val diShiMiMi: CommonTitleAndDecBean,
) : Serializable

/** 命主性格特点: the traits, then the strong and weak sides. */
data class MingZhuXingGeBean(
    val title: String,
    val xingGeTeDian: MingZhuXingGePartBean,
    val youDian: MingZhuXingGePartBean,
    val queDian: MingZhuXingGePartBean,
) : Serializable

/** 事业亲批: the abilities the chart gives, then the fitting lines of work. */
data class ShiYeQinPiBean(
    val title: String,
    val nengLi: ShiYeQinPiNengLiBean,
    val fangXiang: MingZhuXingGePartBean,
) : Serializable
