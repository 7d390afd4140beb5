package com.wz.platform.home.bean

import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import java.io.Serializable

/**
 *    罗盘顶部功能入口卡片
 */
data class ConfigAdCompassTopFunctionEnterCardBean(
    val archiveName: String, //档案名称
    val todayFortuneBean: BaZiFortuneInfoBean.TodayBean?, //今日运势
    val questionList: List<String>, //提问列表
    val vipPrice: String, //VIP价格
    val dailyPrice: String, //每日价格
) : Serializable
