package com.wz.platform.compass.modules.smart.ui.viewbinder

import androidx.fragment.app.FragmentActivity
import app.image.ImageCache
import binders.CompassChooseGridBinder
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseHdBean
import com.wz.platform.compass.modules.smart.ui.activity.HdCompassIntroduceActivity
import com.wz.platform.pay.user.SettlementManager
import toast.ToastUtils

/**
 * The HD dials: once the HD compass is unlocked a tap downloads the dial and puts it on; before
 * that a tap opens the dial's introduction, where it is unlocked.
 */
class CompassChooseHdCompassItemBinder(activity: FragmentActivity, openService: () -> Unit) :
    CompassChooseGridBinder<CompassChooseHdBean, CompassBean>(activity, openService) {

    private fun unlocked() =
        SettlementManager.getInstance().canUnlock("wanzong_dorrorel") || AppCheckConfig.isVipAccountA()

    override fun cells(item: CompassChooseHdBean) = item.list
    override fun image(cell: CompassBean) = cell.img
    override fun name(cell: CompassBean) = cell.name
    override fun state(cell: CompassBean) = when {
        !unlocked() -> activity.getString(R.string.compass_choose_locked)
        ImageCache.getInstance().getCachedImageUrl() == cell.img -> activity.getString(R.string.compass_choose_in_use)
        else -> ""
    }

    override fun onPick(cell: CompassBean) {
        if (!unlocked()) {
            HdCompassIntroduceActivity.open(activity, cell.img, cell.tag)
            return
        }
        ImageCache.getInstance().apply {
            if (!isCached(cell.img)) downloadImage(cell.img) {}
            saveConfig(cell.img, 3)
        }
        ToastUtils.show(activity, "已更换罗盘")
    }
}
