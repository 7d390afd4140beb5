package com.wz.platform.home.bean

import com.wz.platform.base.bean.JumpContentBean
import java.io.Serializable

/**
 *    财运秘籍卡片
 */
data class ConfigAdCaiYunMiJiCardBean(
    val isShowTitle: Boolean, //是否显示标题
    val blockTitle: String, //标题
    val tips: List<String>, //提示
    val jumpContentBean: JumpContentBean, //跳转参数
) : Serializable
