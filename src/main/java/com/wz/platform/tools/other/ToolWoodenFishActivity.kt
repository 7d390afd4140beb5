/*
 * Counts taps on a wooden fish image through ToolWoodenFishVM and shows today's and cumulative
 * totals from its LiveData. onViewReady sets the view model's context before calling getData.
 * finish closes the screen only after a true save callback, while onStop saves without one.
 */
package com.wz.platform.tools.other

import androidx.activity.viewModels
import com.wz.platform.tools.databinding.LjToolActivityWoodenFishBinding
import com.wz.platform.tools.other.vm.ToolWoodenFishVM
import oms.mmc.fast.base.BaseFastActivity
import initializer.ActivityInitializer
import toast.ToastUtils

class ToolWoodenFishActivity : BaseFastActivity<LjToolActivityWoodenFishBinding>() {

    private val viewModelLazy: Lazy<ToolWoodenFishVM> = viewModels()
    private val woodenFishViewModel get() = viewModelLazy.value

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun onViewReady() {
        woodenFishViewModel.context = this
        woodenFishViewModel.getData()
        woodenFishViewModel.localCountLive.observe(this) {
            viewBinding.todayNumTv.text = "今天\n$it"
        }
        woodenFishViewModel.totalCountLive.observe(this) {
            viewBinding.totalNumTv.text = "过往累计\n$it"
        }
    }

    override fun createBinding(): LjToolActivityWoodenFishBinding {
        return LjToolActivityWoodenFishBinding.inflate(layoutInflater)
    }

    /**
     * If the save reports false, the activity stays open and a toast asks the user to wait.
     */
    override fun finish() {
        woodenFishViewModel.saveWoodenFishData(true) {
            if (it) {
                super.finish()
            } else {
                ToastUtils.show("正在保存中,请稍后操作")
            }
        }
    }

    override fun initView() {
        // Each tap makes one knockBead call with the image and the getOneLayout views.
        viewBinding.woodenFishImg.setOnClickListener {
            woodenFishViewModel.knockBead(viewBinding.woodenFishImg, viewBinding.getOneLayout)
        }
    }

    override fun onStop() {
        super.onStop()
        woodenFishViewModel.saveWoodenFishData(false)
    }
}
