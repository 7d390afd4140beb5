/*
 * Shows one dial whose data follows a spinner backed by R.array.dimu_zuo_xiang; each chosen
 * position is loaded from DiMuJiuCompassData into the compass view, which is set to handle
 * rotation. During setup it shows a toast and finishes when SplitScreenHelper.isSplitScreen
 * reports true. The confirm button goes through the base class permission check, and the top bar's
 * explanation text opens the intro with type "dimujiuxingfangua".
 */
package com.wz.platform.compass.modules.smart.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ActivityDimuJiuxingBinding
import compassdata.DiMuJiuCompassData
import app.resources.getResString as resString
import app.resources.getStringArray as resStringArray
import app.resources.setOnClick
import screen.SplitScreenHelper
import toast.ToastUtils

@StabilityInferred(parameters = 1)
@Route(path = "/compass/dimujiuxing")
class DiMuJiuXingPanActivity : BaseXingGuaPanActivity<ActivityDimuJiuxingBinding>() {

    override fun createBinding(): ActivityDimuJiuxingBinding {
        return ActivityDimuJiuxingBinding.inflate(layoutInflater)
    }

    override fun initialize() {
        super.initialize()
        // This runs after the base initialize, so the permission launcher already exists even when
        // the screen then closes.
        if (SplitScreenHelper.isSplitScreen(this)) {
            ToastUtils.show(this, resString(R.string.fslp_split_screen_enable))
            finish()
        }
    }

    override fun initView() {
        setupSpinner()
        viewBinding.DiMuJiuXingCompassView.setIsNeedHandleRotateEvent(true)

        viewBinding.DiMuJiuXingTvConfirm.setOnClick { requestPermissionAndOpen() }
        viewBinding.DiMuJiuXingTopBar.addRightText(getString(R.string.home_explanation)) { openIntroduce("dimujiuxingfangua") }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Loads position 0 directly once views are ready, so the dial has data without waiting for
        // the spinner. Android spinners may also report their first selection after layout, which
        // loads the same position again.
        selectPosition(0)
    }

    private fun setupSpinner() {
        val adapter = ArrayAdapter(
            this@DiMuJiuXingPanActivity,
            android.R.layout.simple_spinner_item,
            resStringArray(R.array.dimu_zuo_xiang)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        viewBinding.DiMuJiuXingSpinner.adapter = adapter
        viewBinding.DiMuJiuXingSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The spinner position is used as the data index, so the string array's order must
                // match the order DiMuJiuCompassData expects.
                selectPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
    }

    private fun selectPosition(position: Int) {
        val data = DiMuJiuCompassData.getCompassData(position)
        viewBinding.DiMuJiuXingCompassView.setupData(data)
    }

}
