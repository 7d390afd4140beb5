/*
 * Builds a debug panel, visible only when PlatformInitializer reports test mode. Its buttons flip
 * a global one-cent pay flag, copy device and user identifiers, clear stored install ids and the
 * HTTP response cache, open a typed URL, and step a stored active-days counter. The constructor
 * inflates the layout, wires every listener and reads the counter once. onAttachedToWindow refills
 * the identifier and pay-mode labels on each attach. All state lives outside the view, in
 * BaseApplication, preferences and the shared HTTP client.
 */
package com.wz.platform.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.LinearLayout
import app.home.promo.PlatformInitializer
import app.resources.dipToPxInt
import appcontext.AppContextProvider
import com.velviria.bountycommunity.CommunityLibManager
import com.wz.platform.base.BaseApplication
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.util.ClipboardHelper
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.home.R
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.databinding.ViewDeveloperInfoBinding
import locator.ServiceLocator
import oms.mmc.util.SpUtil

class DeveloperView: LinearLayout {
    private val binding: ViewDeveloperInfoBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_developer_info, this, true)
        // Inflating with attachToRoot true puts the layout's views under this view, so the binding
        // is bound to this itself. It must exist before any listener or setupActiveDaysDebug
        // touches it.
        binding = ViewDeveloperInfoBinding.bind(this)

        setBackgroundResource(R.drawable.shape_developer_view_bg)
        val dip = 8.dipToPxInt()
        setPadding(dip,dip,dip,dip)

        orientation = VERTICAL

        // 1分钱按钮
        binding.btnOnePennyPay.setOnClickListener{ onEnableOneYuanClick(this, it) }

        // 恢复原价按钮
        binding.btnOriginalPay.setOnClickListener{ onDisableOneYuanClick(this, it) }

        binding.tvUniqueId.setOnClickListener{ copyUniqueId(context,it) }

        binding.tvUserId.setOnClickListener{ copyUserId(it) }

        binding.tvDeviceToken.setOnClickListener{ copyDeviceToken(context,it) }

        binding.btnClearInstallId.setOnClickListener{ clearInstalledIds(context,this, it) }

        binding.btnClearApiCache.setOnClickListener{ clearInterfaceCache(this, it) }

        binding.btnOpenUrl.setOnClickListener{ openCustomPayUrl(this,context,it) }

        setupActiveDaysDebug()

        // Test mode is read only once, here. The listeners are wired whether or not the panel ends
        // up visible.
        if(PlatformInitializer.isTestMode()){
            visibility = View.VISIBLE
        }else{
            visibility = View.GONE
        }
    }

    /**
     * Sets the shared flag and pushes the same true value to the community library's show flag and
     * to the Flutter service's dark mode. The Flutter call is skipped when no service is returned.
     * The label is derived from the flag just written, so here it is always the one-cent text.
     */
    private fun onEnableOneYuanClick(developerView: DeveloperView, v: View) {
        BaseApplication.isOneYuanEnabled = true
        CommunityLibManager.getInstance().setShowFlag(true)
        ServiceLocator.getInstance().getFlutterBoostService()?.setDarkMode(true)

        val status = if (BaseApplication.isOneYuanEnabled) "1分钱" else "原价支付"
        developerView.binding.tvPayMode.text = status
        showToast("已设置1分钱支付")
    }

    private fun onDisableOneYuanClick(developerView: DeveloperView, v: View) {
        BaseApplication.isOneYuanEnabled = false
        CommunityLibManager.getInstance().setShowFlag(false)
        ServiceLocator.getInstance().getFlutterBoostService()?.setDarkMode(false)

        val status = if (BaseApplication.isOneYuanEnabled) "1分钱" else "原价支付"
        developerView.binding.tvPayMode.text = status
        showToast("已恢复原价支付")
    }

    private fun copyUniqueId(context: Context, v: View) {
        val uniqueId = oms.mmc.util.DeviceId.getUniqueId(context)
        ClipboardHelper.copyToClipboard(uniqueId)
    }

    /**
     * When no user is logged in, nothing is copied and no message is shown.
     */
    private fun copyUserId(v: View) {
        if (user.UserManager.getInstance().isLogin) {
            val userId = user.UserManager.getInstance().userId
            ClipboardHelper.copyToClipboard(userId)
        }
    }

    private fun copyDeviceToken(context: Context, v: View) {
        val deviceToken = devicetoken.DeviceTokenUtil.getDeviceToken(context)
        ClipboardHelper.copyToClipboard(deviceToken)
    }

    /**
     * Both keys are written as empty strings rather than removed, so later reads get an empty
     * value instead of their default.
     */
    private fun clearInstalledIds(context: Context, developerView: DeveloperView, v: View) {
        SpUtil.put(context, "talvavan_pay_installed_id", "")
        SpUtil.put(context, "talvavan_pay_version_id", "")
        showToast("已清除安装 id")
    }

    /**
     * cache() is null when the client has no response cache; then only the toast appears.
     */
    private fun clearInterfaceCache(developerView: DeveloperView, v: View) {
        val cache = http.HttpRequests.getInstance().client.cache()
        cache?.evictAll()
        showToast("已清除接口缓存")
    }

    /**
     * Empty input does nothing. Text that URLUtil accepts as an http or https URL opens the VIP
     * pay web page with the URL as its title. Any other text goes unchanged to
     * FunctionJumpController with action code 110.
     */
    private fun openCustomPayUrl(developerView: DeveloperView, context: Context, v: View) {
        val url = developerView.binding.etUrl.text.toString()
        if (url.isNotEmpty()) {
            if (URLUtil.isNetworkUrl(url)) {
                val webParams = com.wz.platform.base.util.WebJumpHelper.buildWebParams(false)
                webParams.shareTitle = context.resources.getString(com.wz.platform.vip.R.string.vip_pay_title)
                webParams.title = url
                com.wz.platform.vip.ui.activity.VipPayVipWebActivity.start(context, webParams)
            } else {
                FunctionJumpController.instance.handleAction(context, "110", url, "")
            }
        }
    }

    /**
     * Read, add one, write back: with 3 stored, a tap writes and shows 4.
     */
    private fun increaseActiveDays(key: String, developerView: DeveloperView, v: View) {
        val currentDays = PreferenceUtils.getInt(key, 0)
        val newDays = currentDays + 1
        PreferenceUtils.putInt(key, newDays)
        developerView.binding.tvActiveDays.text = "当前活跃天数：${newDays}"
    }

    /**
     * No lower bound is applied, so from 0 a tap stores and shows -1.
     */
    private fun decreaseActiveDays(key: String, developerView: DeveloperView, v: View) {
        val currentDays = PreferenceUtils.getInt(key, 0)
        val newDays = currentDays - 1
        PreferenceUtils.putInt(key, newDays)
        developerView.binding.tvActiveDays.text = "当前活跃天数：${newDays}"
    }

    /**
     * Every label is reread from its source on each attach, so a login or a new device token since
     * the last attach shows up. The environment label is a fixed string.
     */
    private fun refreshInfo(){
        val text = if (BaseApplication.isOneYuanEnabled) "1分钱" else "原价支付"
        val userId = if (user.UserManager.getInstance().isLogin) user.UserManager.getInstance().userId else "未登录"
        val deviceToken = devicetoken.DeviceTokenUtil.getDeviceToken(context)
        val env = "正式服"

        binding.tvServerEnv.text = env
        binding.tvPayMode.text = text
        binding.tvUniqueId.text = oms.mmc.util.DeviceId.getUniqueId(context)
        binding.tvUserId.text = userId
        binding.tvDeviceToken.text = deviceToken
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshInfo()
    }

    /**
     * The key joins this package's app id with a suffix; for example, app id 100 gives
     * 100_active_days. Both button listeners capture the same key.
     */
    fun setupActiveDaysDebug() {
        val appPackage = AppContextProvider.instance.context.packageName
        val appid = oms.mmc.util.AppInfo.getAppId(appPackage)
        val mark = "${appid}_active_days"
        
        // 更新显示
        val currentDays = PreferenceUtils.getInt(mark, 0)
        binding.tvActiveDays.text = "当前活跃天数：${currentDays}"

        // 加一天按钮
        binding.btnAddActiveDay.setOnClickListener {
            increaseActiveDays(mark, this, it)
        }

        // 减一天按钮
        binding.btnReduceActiveDay.setOnClickListener {
            decreaseActiveDays(mark, this, it)
        }
    }
}
