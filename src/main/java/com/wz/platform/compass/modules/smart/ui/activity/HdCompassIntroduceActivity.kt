package com.wz.platform.compass.modules.smart.ui.activity

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import app.route.ArouterNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.modules.smart.ui.fragment.HdCompassIntroduceFragment
import oms.mmc.fast.base.BaseCommonActivity
import initializer.ActivityInitializer
import oms.mmc.actresult.core.registerForActivityResult
import toast.ToastUtils

@StabilityInferred(parameters = 1)
@Route(path = "/compass/compasses_intro")
class HdCompassIntroduceActivity : BaseCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun getFragmentClass(): Class<*> {
        // The base activity shows this fragment. Screen setup runs in initialize after the base
        // initialize.
        return HdCompassIntroduceFragment::class.java
    }

    companion object {
        /**
         * Opens a dial's intro for its result: 10094 (the dials are to be unlocked) opens the buy page,
         * 10093 (the dial was put on) says so, and the compass shows it when its screen is back.
         */
        fun open(activity: FragmentActivity, compassUrl: String, compassTag: String) {
            val intent = Intent(activity, HdCompassIntroduceActivity::class.java)
                .putExtra("compassUrl", compassUrl).putExtra("compassTag", compassTag)
            activity.registerForActivityResult(intent) { resultCode, _ ->
                when (resultCode) {
                    10094 -> ArouterNavigator.navigate("/compass/new_buy_compass")
                    10093 -> ToastUtils.show(activity, "已更换罗盘")
                }
            }
        }
    }
}
