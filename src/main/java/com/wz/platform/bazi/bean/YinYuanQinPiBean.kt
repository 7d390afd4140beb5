/*
 * Groups a title with two part beans, a prediction, a list and an optional taoHua section.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class YinYuanQinPiBean(
    val title: String,
    val qiXing: MingZhuXingGePartBean,
    val qiGong: MingZhuXingGePartBean,
    val taoHua: YinYuanQinPiTaoHuaBean?,
    val yuCe: YinYuanQinPiYuCeBean,
    val decList: List<CommonTitleAndDecListBean>,
) : Serializable
