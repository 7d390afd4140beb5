package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 八字神煞分析
 */
data class BaZiShenShaAnalysisTotalBean(
    val mingPanJieDu: CommonTitleAndDecBeanListBean
) : Serializable
