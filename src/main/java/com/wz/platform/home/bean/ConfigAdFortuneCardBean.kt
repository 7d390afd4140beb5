package com.wz.platform.home.bean

import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import java.io.Serializable

/**
 *    运势卡片
 */
data class ConfigAdFortuneCardBean(
    val isDateToday: Boolean,//是否是今天
    val todayFortuneBean: BaZiFortuneInfoBean.TodayBean,//今天的运势
    val fortuneSelfBean: BaZiFortuneInfoBean.SelfBean,//自己的运势
    val isInFortunePage: Boolean = false,//是否在运势页面
) : Serializable
