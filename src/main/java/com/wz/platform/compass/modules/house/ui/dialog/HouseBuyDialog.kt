/*
 * A centred popup that loads an image and offers an info button and, in one case, a VIP button.
 * Each button runs its own callback from the caller and then closes the dialog. The VIP button is
 * shown only when PaidStatusManager reports that ads should not be shown and the app config
 * reports product group B. In every other case the button is hidden and has no click handler.
 */
package com.wz.platform.compass.modules.house.ui.dialog

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.config.AppConfigHolder
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseDialogZhaiZhuBuyBinding
import app.image.ImageLoader
import oms.mmc.fastdialog.core.RCenterPopupView
import app.resources.setOnClick
import app.status.PaidStatusManager

/**
 * The lint check is suppressed because the view is only built through the constructor that takes
 * the activity and callbacks, not through the standard view constructors.
 */
@SuppressLint("ViewConstructor")
class HouseBuyDialog : RCenterPopupView<HouseDialogZhaiZhuBuyBinding> {
    val activity: FragmentActivity
    val callback: () -> Unit
    val goVipCallback: () -> Unit

    /**
     * 构造方法
     * @param activity FragmentActivity
     */
    constructor(activity: FragmentActivity, callback: () -> Unit, goVipCallback: () -> Unit) : super(activity) {
        this.activity = activity
        this.callback = callback
        this.goVipCallback = goVipCallback
    }

    override fun getImplLayoutId(): Int = R.layout.house_dialog_zhai_zhu_buy

    override fun onCreate() {
        super.onCreate()
        // The activity is passed as the loading context, so the image load is tied to that
        // activity.
        ImageLoader.getInstance().loadImage(activity, "https://images.example/image/e028c7359a0f759224d526f19803b418-620x950.png", viewBinding.vZhaiZhuBuyImage, 0)
        viewBinding.vZhaiZhuBuyInfoBtn.setOnClick(::onInfoClick)
        if(!PaidStatusManager.getInstance().shouldShowAds() && AppConfigHolder.instance.isProductGroupB()){
            viewBinding.vZhaiZhuPayVipBtn.visibility = View.VISIBLE
            viewBinding.vZhaiZhuPayVipBtn.setOnClick(::onVipClick)
        }else{
            viewBinding.vZhaiZhuPayVipBtn.visibility = View.GONE
        }
    }

    private fun onInfoClick(v: View) {
        // The callback runs before dismiss, so the caller acts while the dialog is still showing.
        callback()
        dismiss()
    }

    private fun onVipClick(v: View) {
        goVipCallback()
        dismiss()
    }

}
