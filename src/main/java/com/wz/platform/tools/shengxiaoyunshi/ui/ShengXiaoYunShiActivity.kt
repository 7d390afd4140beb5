package com.wz.platform.tools.shengxiaoyunshi.ui

import android.widget.TextView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.wz.platform.tools.R
import com.wz.platform.tools.databinding.ToolActivityShengxiaoYunshiBinding
import com.wz.platform.tools.shengxiaoyunshi.viewmodel.ShengXiaoYunShiViewModel
import initializer.ActivityInitializer
import oms.mmc.fast.base.BaseFastActivity

/**
 * 生肖运势: the month's fortune of the zodiac picked from the row of twelve.
 */
class ShengXiaoYunShiActivity : BaseFastActivity<ToolActivityShengxiaoYunshiBinding>() {

    private val viewModel: ShengXiaoYunShiViewModel by viewModels()

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun createBinding(): ToolActivityShengxiaoYunshiBinding {
        return ToolActivityShengxiaoYunshiBinding.inflate(layoutInflater)
    }

    override fun initView() {
        resources.getStringArray(R.array.belnetor_shengxiao).forEachIndexed { index, name ->
            val item = layoutInflater.inflate(R.layout.tool_item_shengxiao, viewBinding.shengXiaoRow, false) as TextView
            item.text = name
            item.setOnClickListener { select(index) }
            viewBinding.shengXiaoRow.addView(item)
        }
        viewModel.getMonthlyYunShiLiveData().observe(this) {
            viewBinding.yunShiTitleTv.text = it.title
            viewBinding.yunShiContentTv.text = listOfNotNull(it.summary, it.career, it.wealth, it.love, it.health).joinToString("\n\n")
        }
        viewModel.adLiveData.observe(this) {
            val url = viewModel.getBannerImageUrl(it)
            if (!url.isNullOrEmpty()) Glide.with(this).load(url).into(viewBinding.yunShiBannerImg)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel.loadAdData()
        select(0)
    }

    private fun select(index: Int) {
        for (i in 0 until viewBinding.shengXiaoRow.childCount) {
            viewBinding.shengXiaoRow.getChildAt(i).isSelected = i == index
        }
        viewModel.loadMonthlyYunShi(index) {}
    }
}
