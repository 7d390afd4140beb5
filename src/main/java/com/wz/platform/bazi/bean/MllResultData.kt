/*
 * Groups one result's sections into a single Serializable value of read-only properties; Java
 * serialization of it succeeds only if every nested section type is Serializable too.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class MllResultData(
    val selfInfo: SelfInfo,
    val ganZhiChongHe: GanZhiChongHe,
    val baZiWuXing: String,
    val baZiGeJu: BaZiGeJu,
    val wuXingWangQue: WuXingWangQue,
    val baZiXingMing: BaZiXingMing,
    val baZiShenSha: BaZiShenSha,
    val benMingFo: BenMingFo,
    val wuXingBuWang: WuXingBuWang,
    val fengShuiKaiYun: FengShuiKaiYun,
    val fengShuiFangWei: List<BaseDesc>,
    val weiJiDian: List<BaseDesc>,
    val yunShiDianPing: BaseDesc,
    val xiYongShenPage: RelationPage,
) : Serializable
