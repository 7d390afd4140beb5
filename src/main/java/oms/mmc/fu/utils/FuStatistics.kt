package oms.mmc.fu.utils

import android.content.Context
import analytics.EventLogger

/** The amulet pages' events. */
object FuStatistics {
    fun onAmuletInfoClick(context: Context) = EventLogger.onEvent(context, "dade_details_gongxiao_click")

    fun onHuaFuClick(context: Context) = EventLogger.onEvent(context, "dade_details_huafu_click")
}
