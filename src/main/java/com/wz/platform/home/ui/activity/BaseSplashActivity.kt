/*
 * Drives app launch: on create it builds the splash view through the subclass, then gates
 * everything on the privacy flag in GuidePreferences. A first-time agreement saves the flag and
 * runs platform initialization before refreshing domain hosts; an earlier agreement goes straight
 * to the host refresh. Once the refresh reports back, proceedToHome either opens HomeActivity at
 * once or starts the BCSplash view, whose data callback opens home with that data. Opening home
 * installs the subclass's tab provider, copies deep-link parameters and splash content into the
 * intent, and finishes this activity.
 */
package com.wz.platform.home.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lzy.okgo.model.MMCHostBean
import com.lzy.okgo.utils.MMCHostManage
import com.wz.platform.base.util.AppExecutors
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.home.ui.dialog.PrivacyContentDialog
import com.wz.platform.home.ui.dialog.PrivacyRejectTipDialog
import com.wz.platform.home.util.GuidePreferences
import app.home.nav.HomeTabsManager
import app.home.promo.PlatformInitializer
import app.status.PaidStatusManager
import splashconfig.SplashConfig
import oms.mmc.bcview.splash.BCSplashView
import oms.mmc.repository.dto.model.BCData
import org.json.JSONObject

/**
 * 启动图基类 Activity
 *
 * 子类需要：
 * 1. 实现 getSplashConfig() 返回首页 Tab 提供者
 * 2. 调用 setSplashView() 设置 SplashView 引用
 */
abstract class BaseSplashActivity : FragmentActivity() {

    /** 启动图广告视图 */
    private var splashView: BCSplashView? = null

    /** 获取首页 Tab 提供者（子类实现） */
    abstract fun getSplashConfig(): HomeTabsManager.HomeTabsProvider?

    /** 初始化启动图视图（子类实现） */
    abstract fun setupSplash()

    /**
     * 设置 SplashView 引用
     * @param view 启动图广告视图
     */
    protected fun setSplashView(view: BCSplashView?) {
        splashView = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化启动图视图
        setupSplash()

        // 检查隐私协议并初始化
        checkPrivacyAgreement()
    }

    /**
     * 检查隐私协议
     */
    private fun checkPrivacyAgreement() {
        // The already-agreed path skips startAppInit, so initAll and crash reporting do not run
        // from this class.
        if (GuidePreferences.instance.isPrivacyAgreed) {
            refreshHostConfig()
        } else {
            showPrivacyDialog()
        }
    }

    /**
     * 显示隐私协议对话框
     */
    private fun showPrivacyDialog() {
        PrivacyContentDialog(this) { agreed ->
            onPrivacyResult(agreed)
        }.showDialog()
    }


    /**
     * Counts rejections for this activity instance: rejects one and two show the reject tip, the
     * third closes the activity.
     */
    private var rejectCount = 0

    /**
     * 隐私协议结果回调
     */
    private fun onPrivacyResult(agreed: Boolean) {
        if (agreed) {
            GuidePreferences.instance.isPrivacyAgreed = true
            startAppInit()
        } else {
            rejectCount++
            if (rejectCount >= 3) {
                finish()
            } else {
                showPrivacyRejectDialog()
            }
        }
    }

    /**
     * 显示拒绝提示对话框
     */
    private fun showPrivacyRejectDialog() {
        // Declining in the reject tip closes the activity at once, whatever rejectCount is;
        // agreeing reopens the privacy dialog.
        PrivacyRejectTipDialog(this) { agreed ->
            when (agreed) {
                true -> showPrivacyDialog()
                else -> finish()
            }
        }.showDialog()
    }

    /**
     * 开始应用初始化
     */
    private fun startAppInit() {
        // 同步初始化
        PlatformInitializer.initAll(application, false)
        // 后台初始化
        AppExecutors.getInstance().backgroundExecutor().execute {
            // Runs on a background executor; the host refresh below starts without waiting for it.
            initSdkInBackground()
        }

        // 刷新域名配置
        refreshHostConfig()
    }

    /**
     * 后台初始化
     */
    private fun initSdkInBackground() {
        PlatformInitializer.initCrashReporting(application)
    }

    /**
     * 刷新域名配置
     */
    private fun refreshHostConfig() {
        val domainHost = ChannelHelper.getDomainHost()
        val domainHostStandby = ChannelHelper.getDomainHostStandby()
        val localCheckApiUrl: String = if (domainHost.isNotEmpty()) {
            "https://$domainHost/api/forward_domain"
        } else {
            ""
        }
        val localCheckApiUrlStandby: String = if (domainHostStandby.isNotEmpty()) {
            "https://$domainHostStandby/api/forward_domain"
        } else {
            ""
        }
        MMCHostManage.getInstance()
            .configLocalCheckApiHost(localCheckApiUrl, localCheckApiUrlStandby)

        MMCHostManage.getInstance().refreshLocalHostData { status, bean, msg ->
            onHostRefreshed(status, bean, msg)
        }
    }

    /**
     * 域名刷新回调
     */
    private fun onHostRefreshed(
        status: Boolean?,
        bean: MMCHostBean.MMCHostListData?,
        msg: String?
    ) {
        // Moves on regardless of status, bean or msg, so a failed refresh still continues to home.
        proceedToHome()
    }

    protected open fun proceedToHome() {
        // When shouldShowAds returns true, the splash is skipped and home opens with no extra
        // data.
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            openHomeWithData(null)
            return
        }
        // 使用 BCSplash 显示启动图
        val config = SplashConfig()
        config.setSlot("wz_splash")
        config.setCacheEnabled(true)
        config.setKeyValueWriter { key, value -> saveKeyValue(key, value) }
        config.setKeyValueReader { key -> readKeyValue(key) }
        config.setDataCallback { data -> onSplashDataReady(data) }

        // Needs splashView to have been set through setSplashView; on this path home opens only
        // from the data callback.
        splashView?.start(this, config)
    }

    /**
     * 处理从 BCSplash 返回的数据
     */
    private fun onSplashDataReady(data: BCData?) {
        openHomeWithData(data);
    }

    /**
     * 保存键值对数据
     */
    private fun saveKeyValue(key: String, value: String) {
        PreferenceUtils.putString(key, value)
    }

    /**
     * 读取键值对数据
     */
    private fun readKeyValue(key: String): String? {
        // A missing key reads back as "" rather than null.
        return PreferenceUtils.getString(key, "")
    }


    /**
     * 打开首页并传递数据
     * @param data SDK 返回的数据
     */
    protected fun openHomeWithData(data: BCData?) {
        // Stored on the shared HomeTabsManager instance before HomeActivity is started.
        HomeTabsManager.instance.provider = getSplashConfig()
        val intent = Intent(this, HomeActivity::class.java)
        handleDeepLinkIntent(intent)
        // Runs after handleDeepLinkIntent, so non-null splash data overwrites any deep-link
        // "contentType" and "content" extras.
        if (data != null) {
            intent.putExtra("contentType", data.contentType)
            intent.putExtra("content", data.content)
        }
        startActivity(intent)
        // Closes the splash so it does not stay in the back stack.
        finish()
    }

    /**
     * 处理 DeepLink 协议跳转
     */
    private fun handleDeepLinkIntent(intent: Intent) {
        // Only an ACTION_VIEW launch with a data URI and a "modulename" query parameter adds
        // extras; contentType becomes "model" and content a JSON object holding modulename and
        // data.
        if (Intent.ACTION_VIEW.equals(getIntent().action)) {
            val uri = getIntent().data
            if (uri != null) {
                try {
                    val modulename = uri.getQueryParameter("modulename")
                    val dataStr = uri.getQueryParameter("data")
                    var throughType: String? = null
                    var throughContent: String? = null
                    if (modulename != null) {
                        try {
                            val contentObj = JSONObject()
                            contentObj.put("modulename", modulename)
                            contentObj.put("data", dataStr)
                            throughType = "model"
                            throughContent = contentObj.toString()
                            intent.putExtra("contentType", throughType)
                            intent.putExtra("content", throughContent)
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
