/*
 * Holds the community module's settings and the callbacks the host app registers, in one lazily
 * built shared instance. The host sets ids, flags and listeners here, and other code reads them
 * back from the instance. Two setters pass changes on: enabled is pushed to the professional pan
 * manager, and appId rebuilds appIdPrefixed. initHeaders and setChatRoomSdk read the current
 * appId, enabled and loginChecked at call time, so they should run after those values are set.
 * Later changes do not reach headers or the SDK unless these methods are called again.
 */
package com.velviria.bountycommunity

import com.velviria.chatroom.ChatRoomSdk
import appcontext.AppContextProvider
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import advert.AdBlockListener
import bridge.AdListener
import bridge.AdLoader
import bridge.TaskListener
import com.talvavan.pay.model.PayParams
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.utils.CommunityHttpParamsManager
import com.velviria.bountycommunity.utils.ComponentsBroadcastReceiver
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.bountycommunity.yuanbao.dialog.AuthenticationSubmitDialog
import com.velviria.elrevan.professionalpanlib.ElreVanProfessionalPanManager
import com.velviria.elrevan.professionalpanlib.config.ProConfig
import app.route.ArouterNavigator
import http.HttpRequests
import router.ARouterHolder

/**
 * 圈子模块管理类
 */
@StabilityInferred(parameters = 0)
class CommunityLibManager private constructor() {
    companion object {

        /**
         * Built on the first getInstance call; Kotlin's default lazy mode synchronizes, so every
         * thread gets the same instance.
         */
        private val INSTANCE: CommunityLibManager by lazy { CommunityLibManager() }

        fun getInstance(): CommunityLibManager = INSTANCE
    }

    // 是否已经登录
    var loginChecked = false
        private set

    var isSwitchOn = false

    // 圈子模块灰度，true：展示；false：不展示
    var enabled = true
        set(value) {
            // Each assignment is pushed, even an unchanged value. The initial true is never
            // pushed, because a property initializer bypasses the setter.
            field = value
            // 同步给排盘模块
            ElreVanProfessionalPanManager.instance.setShowYuanbao(value)
        }

    // 子方案值
    var appId = "YOUR_APP_ID"
        set(value) {
            field = value
            // For example, appId "123" gives "app_az_123". appIdPrefixed is also a public var, so
            // assigning it directly breaks this link until appId is set again.
            appIdPrefixed = "app_az_${value}"
        }
    // 带前缀的子方案值
    var appIdPrefixed = "app_az_${appId}"

    // 统计来源
    var source = ""

    // 任务监听
    var taskListener: TaskListener? = null
        private set

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun registerTaskListener(listener: TaskListener) {
        taskListener = listener
    }

    /** 调试用：除元宝外的渠道按 0.01 收费；始终关闭 */
    val isShowFlag = false

    // 分享支付参数的pay_point_id
    var sharePayPointId = "103580031"

    var contextCallback: ((Context, String, String) -> Unit)? = null

    var payIntentFactory: ((Activity, PayParams, Class<*>) -> Intent)? = null
        private set

    /**
     * The factory is stored here only, as payIntentFactory; its private setter allows no other way
     * in.
     */
    fun setPayListener(factory: (Activity, PayParams, Class<*>) -> Intent) {
        payIntentFactory = factory
    }

    // 认证回调
    var authListener: AuthenticationSubmitDialog.AuthenticationSubmitListener? = null
        private set

    fun registerAuthListener(listener: AuthenticationSubmitDialog.AuthenticationSubmitListener) {
        authListener = listener
    }

    // 广告监听
    var adListener: AdListener? = null
        private set

    /**
     * 设置广告监听，首次设置时创建转发给该监听的广告事件监听
     */
    fun registerAdListener(listener: AdListener) {
        // The forwarding listener is created on the first registration only and captures that
        // first listener. Later calls update adListener, but ad events keep going to the first
        // listener.
        if (adBlockListener == null) {
            adBlockListener = AdBlockListener { _, adEvent, adContentModel ->
                listener.onAdEvent(adEvent, adContentModel)
            }
        }
        adListener = listener
    }

    // 广告事件监听
    var adBlockListener: AdBlockListener? = null
        private set
    // 广告加载器
    var adLoader: AdLoader? = null

    val topBarTitle = "fslp_xuanshang"

    val statisticsTag = "fslp_ingots"

    val consultType = "consult"

    val appPayId = "379"

    // 支付参数的支付类型id
    var payPointId = "103580015"

    var payPointIdExtra = ""

    // 置顶帖支付点
    fun setTopPayPointId(id: String) {
        // Overwrites payPointId, which otherwise keeps its initial value.
        payPointId = id
    }

    // 灰度开关，测试环境或开发者选项打开
    fun setShowFlag(flag: Boolean) {
        // Inside this class, loginChecked is assigned only here; its setter is private.
        loginChecked = flag
    }

    var fengshuiKey = "YOUR_PAY_APP_KEY"

    var secretKey = "YOUR_APP_SECRET"

    // 元宝充值配置列表
    var payList = "{\"yuanbao_pay_list\":[" +
            "{\"pay_point_id\":\"103580011\",\"yuanbao_value\":50,\"yuanbao_price\":50.0}," +
            "{\"pay_point_id\":\"103580011\",\"yuanbao_value\":100,\"yuanbao_price\":100.0}," +
            "{\"pay_point_id\":\"103580011\",\"yuanbao_value\":200,\"yuanbao_price\":200.0}," +
            "{\"pay_point_id\":\"103580011\",\"yuanbao_value\":300,\"yuanbao_price\":300.0}," +
            "{\"pay_point_id\":\"103580011\",\"yuanbao_value\":500,\"yuanbao_price\":500.0}," +
            "{\"pay_point_id\":\"103580011\",\"yuanbao_value\":1500,\"yuanbao_price\":1500.0}]}"

    // 记录工具接口
    fun setArchivesListener(listener: UserArchivesManager.ArchiveCallback) {
        // The stored record is reloaded on every call, before the new callback replaces any
        // earlier one.
        UserArchivesManager.getInstance()
            .loadRecordFromStorage()
        UserArchivesManager.getInstance()
            .setCallback(listener)
    }

    /**
     * 记录sign等参数
     */
    fun initHttpParams(activity: FragmentActivity) {
        // The new object is not kept; any effect comes from its constructor.
        CommunityHttpParamsManager(activity)
    }

    /**
     * 为应用配置header
     */
    fun initHeaders() {
        // appId is read now, so a later appId change needs another call. The same value goes under
        // both keys, in the common headers and in the common params.
        val header = HttpHeaders().apply {
            put("v3-app-id", appId)
            put("mmc-v3-id", appId)
        }
        // 写入请求的header中
        HttpRequests.getInstance().getCommonHeaders().put(header)
        // 写入请求的参数中
        HttpRequests.getInstance().getCommonParams().put(HttpParams().apply {
            put("v3-app-id", appId)
            put("mmc-v3-id", appId)
        })
    }

    fun addUserIdentityReceiver(activity: FragmentActivity) {
        // 接收状态变化，状态为2时清理关键数据
        activity.lifecycle.addObserver(ComponentsBroadcastReceiver(activity) { s ->
            if (s == 2) {
                BountyConfig.setRecordType(0)
                BountyConfig.setSyncFlag(false)
                BountyConfig.setRemindFlag(false)
                UserArchivesManager.getInstance().clearRecord()
            }
        })
    }

    /**
     * 获取主副角色
     */
    fun fetchIdentity(callback: (Int, Int) -> Unit) {
        // 主角色
        val primaryId = UserIdentityManager.getInstance().primaryId
        // 副角色
        val secondaryId = UserIdentityManager.getInstance().secondaryId
        // The callback runs at once, on the caller's thread, with the current values.
        callback.invoke(primaryId, secondaryId)
    }

    /**
     * 根据灰度标识与登录状态返回对应的主题值
     */
    fun getLoginThemeColor(): Int {
        // One of four fixed values is chosen from the two flags; for example, enabled true and
        // loginChecked false return 1600043128.
        return if (enabled) {
            if (loginChecked) {
                1600061740
            } else {
                1600043128
            }
        } else {
            if (loginChecked) {
                1600061742
            } else {
                1600048031
            }
        }
    }

    /** The chat room's IM; set up here with the IM application id getLoginThemeColor gives. */
    var chatRoomSdk: ChatRoomSdk? = null
        private set

    fun setChatRoomSdk(sdk: ChatRoomSdk) {
        chatRoomSdk = sdk
        // The SDK gets the flag-based value as it stands at this call; later changes to enabled or
        // loginChecked do not reach it.
        sdk.init(AppContextProvider.instance.context, getLoginThemeColor())
    }

    fun initSdks(app: Application) {
        // Both chart display options are turned off before routing is initialized.
        ProConfig.putBoolean("san_he_pan_is_show_zihuaarrow", false)
        ProConfig.putBoolean("san_he_pan_is_show_taiji", false)
        ARouterHolder.init(app)
        ArouterNavigator.init(app)
    }

    fun showAdvert(activity: FragmentActivity, showOver: ((Boolean) -> Unit)? = null) {
        // Each show releases the loader for this activity first. When adLoader is null, nothing
        // happens and showOver is never called.
        adLoader?.release(activity)
        adLoader?.show(activity, showOver)
    }
}
