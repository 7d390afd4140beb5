package com.wz.platform.elrevan.ui.fragment

import androidx.compose.runtime.Composable
import androidx.lifecycle.MutableLiveData
import com.wz.platform.elrevan.base.BaseWithNeedPayArchiveFragment
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory
import oms.mmc.numerology.LunarConverter
import java.util.Calendar

/** 流月：the monthly chart of the archive for a lunar month of this lunar year (this month first). */
class ElreVanFortuneMonthFragment : BaseWithNeedPayArchiveFragment() {

    private val today = LunarConverter.solarToLunar(Calendar.getInstance())
    private val monthData = MutableLiveData(if (today.lunarMonth > 12) today.lunarMonth - 12 else today.lunarMonth)

    override fun refreshPayView() {
        monthData.value = monthData.value
    }

    @Composable
    override fun renderContent() {
        val month = monthData.observeAsState() ?: return
        ElreVanFortunePeriodContent(
            currentArchive().observeAsState(), (1..12).toList(), month,
            label = { "${today.lunarYear}年${it}月" }, onSelect = { monthData.value = it },
        ) { archive ->
            val context = requireContext()
            val factory = MingGongFactory.getInstance(context)
            factory.getLiuNianComponent(archive.toMingPan(context), today.lunarYear)?.let { liuNian ->
                factory.getLiuYueComponent(liuNian, LunarConverter.solarToLunar(LunarConverter.lunarToSolar(today.lunarYear, month, 1)))
            }
        }
    }
}
