/*
 * Shows the introduction for one compass: an image from the URL argument, a description fetched by
 * tag, and an action button. The button's label and result depend on unlock state. A missing or
 * empty tag finishes the activity at once. A VIP click stores the image URL as the config and
 * returns 10093; any other click returns 10094.
 */
package com.wz.platform.compass.modules.smart.ui.fragment

import android.graphics.Bitmap
import com.wz.platform.base.ext.runOnUi
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.FragmentHdCompassIntroduceBinding
import com.wz.platform.pay.user.SettlementManager
import app.image.ImageCache
import app.image.ImageLoader
import oms.mmc.fast.base.BaseFastFragment

/**
 * 高清罗盘介绍
 */
class HdCompassIntroduceFragment : BaseFastFragment<FragmentHdCompassIntroduceBinding>() {

    override fun createBinding(): FragmentHdCompassIntroduceBinding {
        return FragmentHdCompassIntroduceBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // The URL falls back to empty, while the tag is required.
        val imgUrl = arguments?.getString("compassUrl").orEmpty()
        val tag = arguments?.getString("compassTag")
        if (tag.isNullOrEmpty()) {
            activity?.finish()
            return
        }
        loadIntroduce(tag)
        ImageCache.getInstance().showImage(_mActivity, imgUrl) {
            // A null bitmap leaves the image view unchanged.
            it ?: return@showImage
            // Crops a centred square three quarters of the width, taken from the top. For example,
            // width 800 gives 600×600 at x=100. A shorter source caps the side at its height.
            val size = minOf((it.width / 4f * 3).toInt(), it.height)
            val realBmp = Bitmap.createBitmap(it, (it.width - size) / 2, 0, size, size)
            // The image callback may arrive off the main thread, so the view is updated through
            // runOnUi.
            runOnUi {
                viewBinding.image.setImageBitmap(realBmp)
            }
        }
        // isVip is evaluated once per initData call. Both the label and the click branch use this
        // value, so an unlock made later is not reflected until initData runs again.
        val isVip = SettlementManager.getInstance().canUnlock("wanzong_dorrorel") || AppCheckConfig.isVipAccountA()
        if (isVip) {
            viewBinding.actionButton.setText(R.string.compass_introduce_change)
        } else {
            viewBinding.actionButton.setText(R.string.compass_introduce_unlock)
        }
        viewBinding.actionButton.setOnClickListener {
            if (isVip) {
                ImageCache.getInstance().apply {
                    if (!isCached(imgUrl)) {
                        // The download uses an empty callback, so saveConfig and finish run
                        // without waiting for it to complete.
                        downloadImage(imgUrl) { }
                    }
                    saveConfig(imgUrl, 3)
                }
                activity?.apply {
                    setResult(10093)
                    finish()
                }
                return@setOnClickListener
            }
            activity?.apply {
                setResult(10094)
                finish()
            }
        }
    }

    private fun loadIntroduce(tag: String) {
        ImageLoader.getInstance().fetchIntroduce(tag) {
            // A null result sets null text.
            viewBinding.descText.setText(it?.desc)
        }
    }
}
