/*
 * Shows one dial driven by a spinner over R.array.ersi_tianxing_yun_items, loading
 * ErSiTianCompassData for each chosen position into a compass view that handles rotation. If
 * SplitScreenHelper.isSplitScreen reports true during setup, it toasts and finishes. Confirm goes
 * through the permission check from BaseXingGuaPanActivity. The top bar's explanation entry opens
 * the intro with type "kaiyuntianxing".
 */
package com.wz.platform.compass.modules.smart.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ActivityErsiTianxingBinding
import compassdata.ErSiTianCompassData
import app.resources.getResString as resString
import app.resources.getStringArray as resStringArray
import app.resources.setOnClick
import screen.SplitScreenHelper
import toast.ToastUtils

@StabilityInferred(parameters = 1)
@Route(path = "/compass/ersitianxing")
class ErSiTianXingPanActivity : BaseXingGuaPanActivity<ActivityErsiTianxingBinding>() {

    override fun createBinding(): ActivityErsiTianxingBinding {
        return ActivityErsiTianxingBinding.inflate(layoutInflater)
    }

    override fun initialize() {
        super.initialize()
        // Checked after super.initialize, so the base initializer and launcher have already run by
        // the time finish is called.
        if (SplitScreenHelper.isSplitScreen(this)) {
            ToastUtils.show(this, resString(R.string.fslp_split_screen_enable))
            finish()
        }
    }

    override fun initView() {
        setupSpinner()
        viewBinding.ErSiTianXingCompassView.setIsNeedHandleRotateEvent(true)

        viewBinding.ErSiTianXingTvConfirm.setOnClick { requestPermissionAndOpen() }
        viewBinding.ErSiTianXingTopBar.addRightText(resString(R.string.home_explanation)) { openIntroduce("kaiyuntianxing") }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Gives the dial its first data as soon as views exist instead of relying on the spinner's
        // callback. If the spinner also reports position 0 after layout, the same data is simply
        // loaded twice.
        selectPosition(0)
    }

    private fun setupSpinner() {
        val adapter = ArrayAdapter(
            this@ErSiTianXingPanActivity,
            android.R.layout.simple_spinner_item,
            resStringArray(R.array.ersi_tianxing_yun_items)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        viewBinding.ErSiTianXingSpinner.adapter = adapter
        viewBinding.ErSiTianXingSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes straight into ErSiTianCompassData, so the item order in the
                // string array and in that data must stay aligned.
                selectPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
    }

    private fun selectPosition(position: Int) {
        val data = ErSiTianCompassData.getCompassData(position)
        viewBinding.ErSiTianXingCompassView.setupData(data)
    }

}
