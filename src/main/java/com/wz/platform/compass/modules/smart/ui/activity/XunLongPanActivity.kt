package com.wz.platform.compass.modules.smart.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.databinding.ActivityXunlongPanBinding
import compass.data.CompassDataFactory
import app.resources.setOnClick

/** 寻龙: the dial of the nine stars for the chosen 入首 mountain (CompassDataFactory's rings). */
@Route(path = "/compass/xunlong")
class XunLongPanActivity : BaseXingGuaPanActivity<ActivityXunlongPanBinding>() {

    override fun createBinding(): ActivityXunlongPanBinding = ActivityXunlongPanBinding.inflate(layoutInflater)

    override fun initView() {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, CompassDataFactory.getLevelLabelsWithSuffix())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        viewBinding.XunLongSpinner.adapter = adapter
        viewBinding.XunLongSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        viewBinding.XunLongCompassView.setIsNeedHandleRotateEvent(true)
        viewBinding.XunLongTvConfirm.setOnClick { requestPermissionAndOpen() }
    }

    override fun onViewReady() {
        super.onViewReady()
        selectPosition(0)
    }

    private fun selectPosition(position: Int) {
        viewBinding.XunLongCompassView.setupData(CompassDataFactory.buildDataModel(position))
    }
}
