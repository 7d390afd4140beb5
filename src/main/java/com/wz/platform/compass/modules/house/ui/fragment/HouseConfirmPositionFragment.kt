package com.wz.platform.compass.modules.house.ui.fragment

import androidx.fragment.app.viewModels
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseFragmentConfirmPositionBinding
import com.wz.platform.compass.modules.house.viewmodel.HouseConfirmPositionViewModel
import oms.mmc.fast.base.BaseFastFragment

/**
 * 确认住宅方位: standing at the door facing out, the house picture turns with the heading and the
 * sitting direction is read out; confirming goes on to add the house record.
 */
class HouseConfirmPositionFragment : BaseFastFragment<HouseFragmentConfirmPositionBinding>() {

    private val viewModel by viewModels<HouseConfirmPositionViewModel>()

    override fun createBinding() = HouseFragmentConfirmPositionBinding.inflate(layoutInflater)

    override fun initData() {
        viewModel.bitmapLiveData.observe(this) { viewBinding.vHouseImage.setImageBitmap(it) }
        viewModel.angleLiveData.observe(this) { viewBinding.vHouseImage.rotation = -it }
        viewModel.directionLiveData.observe(this) {
            viewBinding.vHouseDirection.text = getString(R.string.house_confirm_position_direction, it)
        }
        viewBinding.vHouseConfirm.setOnClickListener { viewModel.navigateToAddRecord() }
        activity?.let { viewModel.loadHouseImage(it) }
        viewModel.startCompass(activity)
    }
}
