package com.wz.platform.tools.decibel

import android.Manifest
import app.audio.AudioDecibelMeter
import com.wz.platform.tools.R
import com.wz.platform.tools.databinding.ToolActivityDecibelBinding
import initializer.ActivityInitializer
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fast.base.BaseFastActivity

/**
 * 分贝仪: the loudness around the phone, read from the microphone.
 */
class DecibelActivity : BaseFastActivity<ToolActivityDecibelBinding>() {

    private val meter = AudioDecibelMeter()
    private val permissionLauncher = RequestPermissionLauncher(this)
    private var granted = false
    private var measuring = false

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun createBinding(): ToolActivityDecibelBinding {
        return ToolActivityDecibelBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.decibelValueTv.text = getString(R.string.tool_decibel_value, 0)
        meter.setListener(object : AudioDecibelMeter.VolumeListener {
            override fun onVolumeChanged(decibel: Double) {
                viewBinding.decibelValueTv.text = getString(R.string.tool_decibel_value, decibel.toInt())
            }
        })
        permissionLauncher.requestPermission(Manifest.permission.RECORD_AUDIO, getString(R.string.tool_decibel_permission)) {
            granted = true
            startMeter()
        }
    }

    private fun startMeter() {
        if (granted && !measuring) {
            measuring = true
            meter.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        startMeter()
    }

    override fun onPause() {
        super.onPause()
        measuring = false
        meter.stop()
    }
}
