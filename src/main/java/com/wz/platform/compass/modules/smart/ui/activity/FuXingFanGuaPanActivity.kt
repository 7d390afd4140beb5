/*
 * Shows one dial whose data comes from FuXingFanGuaCompassData at the position chosen in a spinner
 * listing R.array.changsheng_zuo_xiang; the compass view is set to handle rotation. Setup toasts
 * and finishes when SplitScreenHelper.isSplitScreen reports true. Confirm goes through the base
 * permission check, and the top bar's explanation text opens the intro with type "fuxingfangua".
 */
package com.wz.platform.compass.modules.smart.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ActivityFuxingFanguaBinding
import compassdata.FuXingFanGuaCompassData
import app.resources.getResString as resString
import app.resources.getStringArray as resStringArray
import app.resources.setOnClick
import screen.SplitScreenHelper
import toast.ToastUtils

@StabilityInferred(parameters = 1)
@Route(path = "/compass/fuxingfangua")
class FuXingFanGuaPanActivity : BaseXingGuaPanActivity<ActivityFuxingFanguaBinding>() {

    override fun createBinding(): ActivityFuxingFanguaBinding {
        return ActivityFuxingFanguaBinding.inflate(layoutInflater)
    }

    override fun initialize() {
        super.initialize()
        // Runs after the base initialize, so the launcher is created even when the screen closes
        // right away.
        if (SplitScreenHelper.isSplitScreen(this)) {
            ToastUtils.show(this, resString(R.string.fslp_split_screen_enable))
            finish()
        }
    }

    override fun initView() {
        setupSpinner()
        viewBinding.FuXingFanGuaCompassView.setIsNeedHandleRotateEvent(true)
        viewBinding.FuXingFanGuaTvConfirm.setOnClick { requestPermissionAndOpen() }
        viewBinding.FuXingFanGuaTopBar.addRightText(getString(R.string.home_explanation)) { openIntroduce("fuxingfangua") }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Loads position 0 once views exist so the dial is filled before any spinner callback. A
        // first-selection callback from the spinner would just load position 0 again.
        selectPosition(0)
    }

    private fun setupSpinner() {
        val adapter = ArrayAdapter(
            this@FuXingFanGuaPanActivity,
            android.R.layout.simple_spinner_item,
            resStringArray(R.array.changsheng_zuo_xiang)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        viewBinding.FuXingFanGuaSpinner.adapter = adapter
        viewBinding.FuXingFanGuaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Spinner position and data index are the same number, so both lists must keep one
                // order.
                selectPosition(position)
            }

            // With no selection the dial keeps showing whatever data it last loaded.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        
    }

    private fun selectPosition(position: Int) {
        val data = FuXingFanGuaCompassData.getCompassData(position)
        viewBinding.FuXingFanGuaCompassView.setupData(data)
    }

}
