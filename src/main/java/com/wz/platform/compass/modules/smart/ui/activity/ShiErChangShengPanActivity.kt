package com.wz.platform.compass.modules.smart.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.wz.platform.compass.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.databinding.ActivityShierChangshengBinding
import compassdata.ShiErChangShengCompassData
import app.resources.getStringArray
import app.resources.setOnClick

/** 十二长生: the twelve stages on the dial for the chosen 坐向. */
@Route(path = "/compass/shierchangsheng")
class ShiErChangShengPanActivity : BaseXingGuaPanActivity<ActivityShierChangshengBinding>() {

    override fun createBinding(): ActivityShierChangshengBinding = ActivityShierChangshengBinding.inflate(layoutInflater)

    override fun initView() {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, getStringArray(R.array.changsheng_zuo_xiang))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        viewBinding.ShiErChangShengSpinner.adapter = adapter
        viewBinding.ShiErChangShengSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        viewBinding.ShiErChangShengCompassView.setIsNeedHandleRotateEvent(true)
        viewBinding.ShiErChangShengTvConfirm.setOnClick { requestPermissionAndOpen() }
    }

    override fun onViewReady() {
        super.onViewReady()
        selectPosition(0)
    }

    private fun selectPosition(position: Int) {
        viewBinding.ShiErChangShengCompassView.setupData(ShiErChangShengCompassData.getCompassData(position))
    }
}
