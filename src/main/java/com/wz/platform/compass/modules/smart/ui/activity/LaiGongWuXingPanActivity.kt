/*
 * Shows one dial with fixed data. Unlike the spinner-driven dial screens, it loads
 * LaiGongWuXingCompassData once when views are ready and keeps no selection. Setup toasts and
 * finishes when SplitScreenHelper.isSplitScreen reports true. Confirm goes through the base
 * permission check, and the top bar's explanation entry opens the intro with type
 * "laigongwuxingpan".
 */
package com.wz.platform.compass.modules.smart.ui.activity

import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ActivityLaigongWuxingBinding
import compassdata.LaiGongWuXingCompassData
import app.resources.getResString as resString
import app.resources.setOnClick
import screen.SplitScreenHelper
import toast.ToastUtils

@StabilityInferred(parameters = 1)
@Route(path = "/compass/laigongwuxing")
class LaiGongWuXingPanActivity : BaseXingGuaPanActivity<ActivityLaigongWuxingBinding>() {

    override fun createBinding(): ActivityLaigongWuxingBinding {
        return ActivityLaigongWuxingBinding.inflate(layoutInflater)
    }

    override fun initialize() {
        super.initialize()
        if (SplitScreenHelper.isSplitScreen(this)) {
            ToastUtils.show(this, resString(R.string.fslp_split_screen_enable))
            finish()
        }
    }

    override fun initView() {
        viewBinding.LaiGongWuXingCompassView.setIsNeedHandleRotateEvent(true)

        viewBinding.LaiGongWuXingTvConfirm.setOnClick { requestPermissionAndOpen() }
        viewBinding.LaiGongWuXingTopBar.addRightText(resString(R.string.home_explanation)) {
            openIntroduce("laigongwuxingpan")
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // getCompassData takes no position, so this is the only place the dial receives data.
        val data = LaiGongWuXingCompassData.getCompassData()
        viewBinding.LaiGongWuXingCompassView.setupData(data)
    }

}
