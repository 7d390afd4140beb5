/*
 * Requests ad blocks for a fixed ad code and the current user id, and computes how tall the ad
 * panel may be given the screen size.
 */
package com.wz.platform.compass.modules.smart.viewmodel

import android.content.Context
import app.ad.AdRequester
import com.lxj.xpopup.util.XPopupUtils
import user.UserManager
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel
import oms.mmc.util.DensityUtil
import statusbar.StatusBarUtil

class SmartCompassViewModel : BaseViewModel() {

    private var screenHeight = 0

    var scale = 0f
    var loading = false
    var visible = false
    var expanded = false
    var degree = 0f

    fun loadAds(callback: (List<AdBlockModel>) -> Unit) {
        val adCode = "595"
        val uid = UserManager.getInstance().userId
        AdRequester.loadAdWithoutSections(false, adCode, uid) { dispatchAds(callback, it) }
    }

    private fun dispatchAds(callback: (List<AdBlockModel>) -> Unit, model: AdDataModel?) {
        // A null model or null data list means the callback is never invoked, so callers receive
        // no empty-list signal.
        model ?: return
        val list = model.data ?: return
        callback.invoke(list)
    }

    fun calcAdHeight(context: Context): Int {
        // Stored in the field but only read within this method.
        screenHeight = XPopupUtils.getScreenHeight(context)
        val rect = StatusBarUtil.getStatusBarHeight(context)
        val action = DensityUtil.dp2px(context, 55f)
        val panelHeight = screenHeight - (rect + action)
        val adHeight = DensityUtil.dp2px(context, 580f)
        // The panel height is capped at 580dp. For example, a 2000px screen with an 80px status
        // bar and 55dp = 165px at 3x density gives 1755, and 580dp = 1740px is smaller, so 1740 is
        // returned.
        return if (panelHeight > adHeight) adHeight else panelHeight
    }

}
