/*
 * Shows a one-time upgrade notice and posts a coupon request as soon as the popup is built. The
 * companion reads the first-show flag from preferences and the switch from remote config, so
 * callers can check both before showing. onCreate clears the flag, picks locked or plain artwork
 * from the ads status, and fills the body from the same remote config with bold phrases. The check
 * button routes to the upgrade intro page, and the bottom text opens a web page.
 */
package com.wz.platform.compass.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lzy.okgo.model.HttpMethod
import com.velviria.bountycommunity.bean.HttpModel
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.compass.R
import popup.DialogBuilder
import app.config.AppConfigHolder
import app.route.ArouterNavigator
import config.api.AlgorithmBaseApi
import app.api.ApiUrls
import app.status.PaidStatusManager
import remoteconfig.RemoteConfig
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fast.vm.util.CoroutineUtil
import oms.mmc.util.JsonUtils
import app.resources.setStyleSpan
import app.resources.setOnClick

class CompassUpgradeDialog(context: Context) : CenterPopupView(context) {
    
    companion object {
        // 第一次显示标记
        private const val KEY_FIRST_SHOW = "upgrade_first_show"
        
        /**
         * 检查是否是第一次显示
         */
        fun isFirstShow(): Boolean {
            // Defaults to true, so a device that never stored the flag counts as a first show
            // until markFirstShowDone runs.
            return PreferenceUtils.getBoolean(KEY_FIRST_SHOW, true)
        }
        
        /** Whether the upgrade notice is on (the remote config's switch, off by default). */
        fun isUpgradeEnabled(): Boolean = JsonUtils.getBoolean(
            RemoteConfig.getInstance().getString("V114_compass_upgrade_dialog_config", "{}"), "isOpen", false
        )

        fun isMember(): Boolean {
            return AppConfigHolder.instance.isProductGroupA()
        }
        
        /**
         * 标记第一次显示完成
         */
        fun markFirstShowDone() {
            PreferenceUtils.putBoolean(KEY_FIRST_SHOW, false)
        }
    }
    
    private fun sendCoupon() {
        // The POST runs on the UI coroutine scope and its response model is never read. The
        // headers are built for the same method and URL as the request.
        CoroutineUtil.instance.doUILaunch {
            val couponUrl = ApiUrls.couponUrl
            val headers = AlgorithmBaseApi.buildHeaders(HttpMethod.POST.toString(), couponUrl)
            postHttpModel<HttpModel<Any>>(couponUrl, header = headers)
        }
    }
    
    override fun onCreate() {
        super.onCreate()
        // 标记第一次显示完成
        markFirstShowDone()
        
        // The flag was cleared above before any view is set up, so the notice counts as shown once
        // onCreate runs, whether or not the user taps anything.
        val vTopBg = findViewById<ImageView>(R.id.vUpgradeTopBg)
        val vCheck = findViewById<TextView>(R.id.vUpgradeCheckBtn)
        val vProtocol = findViewById<TextView>(R.id.vUpgradeBottom)
        
        // When ads should be shown, the lock variants of the header and button backgrounds are
        // used; otherwise the plain ones are used.
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            vTopBg.setBackgroundResource(R.drawable.compass_upgrade_top_lock_bg)
            vCheck.setBackgroundResource(R.drawable.compass_upgrade_btn_lock_bg)
        } else {
            vTopBg.setBackgroundResource(R.drawable.compass_upgrade_top_bg)
            vCheck.setBackgroundResource(R.drawable.compass_upgrade_btn_bg)
        }
        
        vCheck.setOnClick(::onUpgradeClick)
        
        // Reads the same key as isUpgradeEnabled, but here the default holds an empty
        // upgradeContent, and any key missing from the JSON also yields an empty string.
        val restoreConfig = RemoteConfig.getInstance().getString(
            "V114_compass_upgrade_dialog_config",
            "{\"upgradeContent\":\"\"}"
        )
        
        val content = JsonUtils.getString(restoreConfig, "upgradeContent", "")
        val quanYiTipsTitle = JsonUtils.getString(restoreConfig, "quanYiTipsTitle", "")
        val couponGetTitle = JsonUtils.getString(restoreConfig, "couponGetTitle", "")
        // Each empty config value falls back to a string resource. For example, a config of {}
        // gives the intro resource with both resource phrases set bold.
        val spannableString = SpannableString(content.ifEmpty { context.getString(R.string.compass_upgrade_intro) })
        spannableString.setStyleSpan(
            quanYiTipsTitle.ifEmpty { context.getString(R.string.compass_upgrade_intro_bold1) },
            Typeface.BOLD
        )
        spannableString.setStyleSpan(
            couponGetTitle.ifEmpty { context.getString(R.string.compass_upgrade_intro_bold2) },
            Typeface.BOLD
        )
        findViewById<TextView>(R.id.vUpgradeContent).text = spannableString
        vProtocol.setOnClick(::onRightsClick)
        // Runs on every onCreate, so a coupon request is posted each time the popup is built.
        sendCoupon()
    }
    
    private fun onUpgradeClick(it: View) {
        dismiss()
        ArouterNavigator.navigate("/compass/upgrade_intro")
    }
    
    private fun onRightsClick(it: View) {
        WebJumpHelper.initWeb(context)
    }
    
    /**
     * 显示对话框
     */
    override fun showDialog() {
        // A back press closes the popup, but a touch outside it does not.
        DialogBuilder.AlertDialogBuilder(context)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }
    
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_compass_upgrade
    }
}
