package com.wz.platform.elrevan.ui.fragment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.MutableLiveData
import com.wz.platform.elrevan.base.BaseWithNeedPayArchiveFragment
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory
import java.util.Calendar

/** 流年：the yearly chart of the archive for a year picked from the years around this one (the "year" argument first). */
class ElreVanFortuneYearFragment : BaseWithNeedPayArchiveFragment() {

    private val yearData = MutableLiveData(Calendar.getInstance().get(Calendar.YEAR))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt("year", 0)?.takeIf { it > 0 }?.let { yearData.value = it }
    }

    override fun refreshPayView() {
        yearData.value = yearData.value
    }

    @Composable
    override fun renderContent() {
        val year = yearData.observeAsState() ?: return
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        ElreVanFortunePeriodContent(
            currentArchive().observeAsState(), (thisYear - 5..thisYear + 5).toList(), year,
            label = { "${it}年" }, onSelect = { yearData.value = it },
        ) { archive ->
            val context = requireContext()
            MingGongFactory.getInstance(context).getLiuNianComponent(archive.toMingPan(context), year)
        }
    }
}
