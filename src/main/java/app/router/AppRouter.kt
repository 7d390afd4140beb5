/*
 * Forwards SDK setup, user state, push and test-price switches through
 * EngineBridge.instance.invokeMethod, each under a fixed method name with a map of arguments, and
 * opens pages by handing a route and optional parameters to WzBaseSdk.openPage via navigate.
 * Reading application before init has run throws, since it is an uninitialised lateinit property.
 * Only fetchCurrentUserIdentity passes a MethodChannel.Result and waits for a reply.
 */
package app.router

import android.app.Activity
import android.app.Application
import android.content.Context
import com.wz.wz_base_sdk_plugin.WzBaseSdk
import com.wz.wz_bridge.EngineBridge
import io.flutter.plugin.common.MethodChannel

/**
 * 路由管理类
 *
 * 提供 SDK 初始化、用户信息设置、推送开关以及页面路由跳转。
 */
object AppRouter {

    /**
     * Application 实例，由 [init] 方法设置
     */
    lateinit var application: Application

    /**
     * 初始化 SDK
     *
     * 该方法会：
     * 1. 设置 Application 实例
     * 2. 通过 [EngineBridge] 发送初始化参数
     *
     * @param context Application 实例
     * @param appId 应用 ID
     * @param appIdV3 应用 V3 版本 ID
     * @param hmacKey HMAC 签名的密钥
     * @param hmacSecret HMAC 签名的密钥秘钥
     * @param mmcChannel mmc 渠道号
     * @param appChannel 应用渠道号
     * @param commonAppId 通用应用 ID
     * @param isWzPlatform 平台标记
     * @param marketId 市场 ID
     * @param packageName 应用包名
     * @param appVersion 应用版本号
     * @param isTest 是否为测试环境
     */
    fun init(
        context: Application,
        appId: String,
        appIdV3: String,
        hmacKey: String,
        hmacSecret: String,
        mmcChannel: String,
        appChannel: String,
        commonAppId: String,
        isWzPlatform: Boolean,
        marketId: String,
        packageName: String,
        appVersion: String,
        isTest: Boolean
    ) {
        // Set before the bridge call, so application is assigned even if invokeMethod fails.
        application = context
        
        // Key strings must match what the receiver reads; values mix String and Boolean, so the
        // map is Map<String, Any>, and the key order, which differs from the parameter order, does
        // not matter.
        val initParams = mapOf(
            "appId" to appId,
            "appIdV3" to appIdV3,
            "hmacKey" to hmacKey,
            "hmacSecret" to hmacSecret,
            "mmcChannel" to mmcChannel,
            "commonAppId" to commonAppId,
            "appChannel" to appChannel,
            "isWzPlatform" to isWzPlatform,
            "marketId" to marketId,
            "packageName" to packageName,
            "appVersion" to appVersion,
            "isTest" to isTest
        )
        
        EngineBridge.instance.invokeMethod("init", initParams)

    }

    // ======================== 用户信息相关 ========================

    /**
     * 设置用户信息
     *
     * @param loginInfoJson 登录数据json字符串
     * @param userInfoJson 用户数据json字符串
     */
    fun setUserInfo(loginInfoJson: String, userInfoJson: String) {
        EngineBridge.instance.invokeMethod("setUserInfo", mapOf(
            "loginInfo" to loginInfoJson,
            "userInfo" to userInfoJson
        ))
    }

    /**
     * 清除用户信息
     */
    fun clearUserInfo() {
        EngineBridge.instance.invokeMethod("clearUserInfo")
    }
    
    fun setCurrentUserIdentity(isTeacher : Boolean) {
        EngineBridge.instance.invokeMethod("setCurrentUserIdentity", mapOf(
            "isTeacher" to isTeacher
        ))
    }
    
    /**
     * 查询当前用户身份，结果不是布尔值、出错或未实现时回调 false
     */
    fun fetchCurrentUserIdentity(onCallback : (Boolean) -> Unit) {
        // Arguments are null; under the MethodChannel.Result contract the bridge calls exactly one
        // of the three methods below, so onCallback fires once per request.
        EngineBridge.instance.invokeMethod("getCurrentUserIdentity", null, object :
            MethodChannel.Result {
            override fun success(result: Any?) {
                // Only a real Boolean passes through: a reply of the string "true" or the number 1
                // yields false.
                if (result is Boolean) {
                    onCallback(result)
                } else {
                    onCallback(false)
                }
            }

            // Error code, message and details are dropped, so a failed call looks the same to the
            // caller as a genuine false reply.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
          
                onCallback(false)
            }

            override fun notImplemented() {
             
                onCallback(false)
            }
        })
    }


    fun offAllPush() {
        EngineBridge.instance.invokeMethod("offAllPush")
    }

    /**
     * Sent to the bridge as setIsTestPrice with the flag under key isTest, the same key init uses
     * for its environment flag.
     */
    fun setTestPriceEnabled(enabled: Boolean) {
        EngineBridge.instance.invokeMethod("setIsTestPrice", mapOf(
            "isTest" to enabled
        ))
    }

    // ======================== 导航相关 ========================

    /**
     * 通用导航方法
     *
     * @param activity 上下文
     * @param router 路由路径
     * @param params 传递给目标页面的参数
     */
    fun navigate(activity: Context, router: String = "", params: Map<String, Any>? = null) {
        // Every page method funnels here; the last two openPage arguments are fixed at null and
        // false for all routes, and a null params is passed on unchanged.
        WzBaseSdk.openPage(activity, router, params, null, false)
    }

    /**
     * 打开用户主页
     */
    fun openMainPage(activity: Activity) {
        navigate(activity,"/user/mainPage")
    }

    /**
     * 打开赏金订单页面
     */
    fun openBountyOrder(activity: Activity) {
        navigate(activity,"/bountyCommon/order")
    }

    /**
     * 打开赏金消息页面
     */
    fun openBountyMessage(activity: Activity) {
        navigate(activity,"/bountyCommon/message")
    }

    /**
     * 打开好评率页面
     */
    fun openPositiveEvaluationRating(context: Context) {
        navigate(context,"/user/positiveEvaluationRating")
    }

    /**
     * 打开商品专区页面
     */
    fun openMall(activity: Activity) {
        navigate(activity,"/mall/main")
    }

    /**
     * 打开商品详情页面
     *
     * @param activity 上下文
     * @param goodsId 商品编号，作为 productCode 传递
     */
    fun openGoodsDetail(activity: Activity, goodsId: String) {
        navigate(activity,"/mall/goodsDetail", mapOf("productCode" to goodsId))
    }

    fun openGoldenBean(activity: Activity) {
        navigate(activity,"/teacherMain/me/goldenBean")
    }

    /**
     * 打开老师商品推荐列表页面
     */
    fun openTeacherGoodsRecommend(activity: Activity) {
        navigate(activity,"/mall/teacherGoodsRecommendList")
    }

    /**
     * 打开地址列表页面
     */
    fun openAddressList(activity: Activity) {
        navigate(activity,"/mall/addressList")
    }

    /**
     * 打开提问页面
     *
     * @param cateId 问题分类ID
     * @param questionContent 问题内容
     */
    fun openPostQuestion(activity: Activity, cateId: Int, questionContent: String) {
        // cateId is sent as an Int and questionContent as a String, so the receiving page gets a
        // number for the category.
        navigate(activity,"/user/postQuestion", mapOf("questionContent" to questionContent, "cateId" to cateId))
    }

    /**
     * 打开我关注的老师列表页面
     */
    fun openFollowTeacherList(activity: Activity) {
        navigate(activity,"/user/followTeacherList")
    }

    /**
     * 打开粉丝列表页面
     */
    fun openFansList(activity: Activity) {
        navigate(activity,"/teacherMain/me/fansList")
    }

    /**
     * 打开老师主页
     *
     * @param teacherId 老师ID
     */
    fun openTeacherHomepage(activity: Activity, teacherId: String) {
        // Uses the snake_case key teacher_id, unlike productCode in openGoodsDetail; each key must
        // match what its target page reads.
        navigate(activity,"/user/teacherHomepage", mapOf("teacher_id" to teacherId))
    }

    fun openMyYuanBao(activity: Activity) {
        navigate(activity,"/user/myYuanBao")
    }

    /**
     * 打开赏金详情页面，askId 不是整数时抛出异常
     */
    fun openBountyDetail(activity: Activity, askId: String) {
        // For example "42" becomes 42 and is sent as an Int under ask_id, while "4.2", "42a" or
        // "3000000000", which overflows Int, all give null and throw before any navigation.
        val id = askId.toIntOrNull()
        if (id == null) {
            // A plain Exception is thrown, so callers must catch Exception itself to handle a bad
            // id.
            throw Exception("参数错误")
        }
        navigate(activity,"/user/bountyDetail", mapOf("ask_id" to id))
    }

    fun openChatRoom(activity: Activity, consultUserId: String) {
        // consultUserId is sent as given, as a String, with no conversion as in openBountyDetail.
        navigate(activity,"/chat/chatroom", mapOf("consult_uid" to consultUserId))
    }

}
