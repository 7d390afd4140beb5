/*
 * Groups a title, four MingZhuXingGePartBean sections and one CaiYunQinPiZongJieBean summary into
 * one serializable record.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class CaiYunQinPiBean(
    val title: String,
    val caiFuGeJu: MingZhuXingGePartBean,
    val zhengCai: MingZhuXingGePartBean,
    val pianCai: MingZhuXingGePartBean,
    val liuCai: MingZhuXingGePartBean,
    val caiYunZongJie: CaiYunQinPiZongJieBean
) : Serializable
