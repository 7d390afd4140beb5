package com.wz.platform.tools.hour.activity

import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.wz.platform.tools.databinding.ToolActivityTwelveHourBinding
import com.wz.platform.tools.hour.viewmodel.TwelveHourViewModel
import initializer.ActivityInitializer
import oms.mmc.fast.base.BaseFastActivity

/**
 * 十二时辰: the day's date and pillars, and the health advice of the present hour.
 */
class TwelveHourActivity : BaseFastActivity<ToolActivityTwelveHourBinding>() {

    private val viewModel: TwelveHourViewModel by viewModels()

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun createBinding(): ToolActivityTwelveHourBinding {
        return ToolActivityTwelveHourBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewModel.context = this
        viewModel.solarYearMonth.observe(this) { viewBinding.hourSolarYearMonthTv.text = it }
        viewModel.solarDay.observe(this) { viewBinding.hourSolarDayTv.text = it }
        viewModel.lunarDate.observe(this) { viewBinding.hourLunarTv.text = it }
        viewModel.hour.observe(this) {
            viewBinding.hourBaZiTv.text = listOf(viewModel.year.value, viewModel.month.value, viewModel.day.value, it).joinToString(" ")
        }
        viewModel.timeRange.observe(this) { viewBinding.hourRangeTv.text = it }
        viewModel.suitable.observe(this) { viewBinding.hourSuitableTv.text = it }
        viewModel.desc.observe(this) { viewBinding.hourDescTv.text = it }
        viewModel.timeImage.observe(this) {
            if (!it.isNullOrEmpty()) Glide.with(this).load(it).into(viewBinding.hourImage)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel.getHealthTimestamp()
    }
}
