/*
 * Pay screen that hosts WzPayFragment in a plain container layout and forwards activity results to
 * that fragment.
 */
package com.wz.platform.base.pay

import android.content.Intent

import com.wz.platform.base.ui.activity.BaseWzCommonActivity

import oms.mmc.fast.databinding.BaseContainerBinding

import initializer.ActivityInitializer

class WzCommonPayActivity : BaseWzCommonActivity() {

    override fun initialize() {
        super.initialize()
        // Runs after super.initialize(), so the base setup is done first.
        ActivityInitializer.initialize(this)
    }

    override fun getFragmentClass(): Class<*> = WzPayFragment::class.java

    override fun createBinding(): BaseContainerBinding {
        return BaseContainerBinding.inflate(layoutInflater)
    }

    companion object {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the root fragment receive the results of screens it started; nothing is forwarded
        // when there is no root fragment.
        rootFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
