/*
 * Opens the community module's screens. Each method packs its arguments under fixed keys into an
 * Intent or Bundle and starts the target. Screens inside this module start by class through
 * startIntent. Chat-room screens are reached by path through ArouterNavigator. Web pages are built
 * as URLs and handed to the callback held by CommunityLibManager. Routes that return a result take
 * a FragmentActivity, launch through findResultApi and pass the result back to a lambda. Many
 * routes check UserManager's login state first and call launchLogin when it is false. The object
 * keeps no state of its own.
 */
package com.velviria.bountycommunity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.bean.BaseTeaInfo
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.helpticket.activity.GetHelpTicketActivity
import com.velviria.bountycommunity.question.activity.BountyPublishActivity
import com.velviria.bountycommunity.question.activity.BountyPublishPayActivity
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.velviria.bountycommunity.question.activity.CheckHePanActivity
import com.velviria.bountycommunity.question.activity.CheckVellaVexActivity
import com.velviria.bountycommunity.question.activity.QuestionDetailActivity
import com.velviria.bountycommunity.user.activity.BountyRankListActivity
import com.velviria.bountycommunity.user.activity.FollowListActivity
import com.velviria.bountycommunity.user.activity.InviteAskActivity
import com.velviria.bountycommunity.user.activity.MasterCenterActivity
import com.velviria.bountycommunity.user.activity.PraiseListHomeActivity
import com.velviria.bountycommunity.user.activity.TeaRecommendActivity
import com.velviria.bountycommunity.user.activity.UserCenterActivity
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.utils.UrlUtils
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.bountycommunity.yuanbao.activity.GoldCoinWithdrawalActivity
import com.velviria.bountycommunity.yuanbao.activity.WithdrawalExplainActivity
import com.velviria.bountycommunity.yuanbao.activity.YuanBaoDetailActivity
import com.velviria.bountycommunity.yuanbao.activity.YuanBaoMainActivity
import api.ApiHost
import api.ApiPaths
import analytics.EventLogger
import remoteconfig.RemoteConfig
import oms.mmc.actresult.core.findResultApi
import app.resources.getResString
import app.route.ArouterNavigator
import app.route.showNoRouteToast
import serializer.ArchiveRecordSerializer
import user.UserManager

object CommunityIntentHelper {
    /** The helper itself, for the callers that reach it as `CommunityIntentHelper.instance`. */
    val instance: CommunityIntentHelper
        get() = this

    /**
     * Android refuses startActivity from a non-Activity context, such as the application context,
     * unless FLAG_ACTIVITY_NEW_TASK is set. An Activity context keeps the new screen in its own
     * task, so the flag is added only for non-Activity contexts.
     */
    private fun startIntent(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    // --- 赏金问答 Activity ---

    // 赏金问答帖子详细页
    fun goQuestionDetail(
        context: Context, questionId: String,
        recommendTeacher: Boolean = false
    ) {
        // Both extras are always written. Because recommendTeacher defaults to false, the detail
        // screen gets an explicit false rather than a missing key.
        val intent = Intent(context, QuestionDetailActivity::class.java).apply {
            putExtra(/* name = */ "questionId", /* value = */ questionId)
            putExtra(/* name = */ "recommendTeacher", /* value = */ recommendTeacher)
        }
        startIntent(context, intent)
    }

    // 赏金问答发表页
    fun goBountyPublish(context: Context) {
        val intent = Intent(context, BountyPublishActivity::class.java)
        startIntent(context, intent)
    }

    // 赏金问答问吧（有分类、内容参数）
    fun goBountyPublishWithCategory(context: Context, categoryId: Int, content: String) {
        // This opens the same BountyPublishActivity as goBountyPublish and
        // goBountyPublishForTeacher. The three differ only in the extras they attach: none,
        // CATEGORY_ID plus CONTENT, or TEACHER_ID alone.
        val intent = Intent(context, BountyPublishActivity::class.java).apply {
            putExtra(/* name = */ "CATEGORY_ID", /* value = */ categoryId)
            putExtra(/* name = */ "CONTENT", /* value = */ content)
        }
        startIntent(context, intent)
    }

    // 赏金问答问吧（指定老师）
    fun goBountyPublishForTeacher(context: Context, teacherId: String) {
        val intent = Intent(context, BountyPublishActivity::class.java).apply {
            putExtra(/* name = */ "TEACHER_ID", /* value = */ teacherId)
        }
        startIntent(context, intent)
    }

    // 赏金问答发表支付页面
    fun goBountyPublishPay(
        context: FragmentActivity,
        categoryBean: BountyQuestionAskCategoryBean,
        userArchive: CommunityRecordModel,
        content: String,
        list: Array<String>,
        teacherId: String?,
        onActivityResult: (resultCode: Int, data: Intent?) -> Unit
    ) {
        // All values go into one Bundle, which putExtras copies onto the Intent. The category and
        // archive beans are stored with putSerializable, so both types must implement Serializable
        // for this to compile.
        val intent = Intent(context, BountyPublishPayActivity::class.java).apply {
            val bundle = Bundle().apply {
                putSerializable("CATEGORY_BEAN", categoryBean)
                putSerializable("USER_ARCHIVES", userArchive)
                putString("CONTENT", content)
                putStringArray("LIST", list)
                // A null, empty or blank teacherId leaves TEACHER_ID out. For example, "  " is
                // blank, so the pay screen gets no teacher key, while "t1" is stored as given.
                if (!teacherId.isNullOrBlank()) {
                    putString("TEACHER_ID", teacherId)
                }
            }
            putExtras(bundle)
        }
        // When findResultApi returns null, the ?. skips the launch, so the screen never opens and
        // onActivityResult is never invoked. Otherwise the lambda receives the raw result code and
        // the returned Intent, which may be null.
        context.findResultApi()?.launch(intent, ActivityResultCallback<ActivityResult> {
            onActivityResult.invoke(it.resultCode, it.data)
        })
    }

    // 赏金问答分类列表页
    fun goBountyQuestion(context: Context, categoryId: Int = 0) {
        val intent = Intent(context, BountyQuestionActivity::class.java).apply {
            val bundle = Bundle().apply {
                // categoryId defaults to 0 when the caller gives none, and the key is always
                // written.
                putInt("CATEGORY_ID", categoryId)
            }
            putExtras(bundle)
        }
        startIntent(context, intent)
    }

    // 查看排盘
    fun goVellaVexCheck(
        context: Context, title: String? = null,
        isShowBaZi: Boolean, recordModel: RecordModel
    ) {
        val intent = Intent(context, CheckVellaVexActivity::class.java).apply {
            val bundle = Bundle().apply {
                // TextUtils.isEmpty treats null and "" alike, so either leaves
                // CHECK_VELLAVEX_TITLE out. A whitespace title such as " " is not empty and is
                // stored.
                if (!TextUtils.isEmpty(title)) {
                    putString("CHECK_VELLAVEX_TITLE", title)
                }
                putBoolean("IS_SHOW_BA_ZI", isShowBaZi)
                // The RecordModel goes through ArchiveRecordSerializer.serialize first, and that
                // result is stored under recordModel. goHePanCheck does the same under the same
                // key.
                putSerializable(
                    "recordModel",
                    ArchiveRecordSerializer.serialize(recordModel)
                )
            }
            putExtras(bundle)
        }
        startIntent(context, intent)
    }

    // 查看合盘
    fun goHePanCheck(
        context: Context, title: String? = null,
        isShowBaZi: Boolean, recordModel: RecordModel
    ) {
        val intent = Intent(context, CheckHePanActivity::class.java).apply {
            val bundle = Bundle().apply {
                // This follows the same rule as goVellaVexCheck, but under CHECK_HEPAN_TITLE: a
                // null or empty title is left out, and IS_SHOW_BA_ZI is always written.
                if (!TextUtils.isEmpty(title)) {
                    putString("CHECK_HEPAN_TITLE", title)
                }
                putBoolean("IS_SHOW_BA_ZI", isShowBaZi)
                putSerializable(
                    "recordModel",
                    ArchiveRecordSerializer.serialize(recordModel)
                )
            }
            putExtras(bundle)
        }
        startIntent(context, intent)
    }

    // --- 用户中心 Activity ---

    // 用户中心页
    fun goUserCenter(context: Context, userId: String, currentArchiveInfo: CommonRecordInfoBean) {
        val intent = Intent(context, UserCenterActivity::class.java)
        val bundle = Bundle().apply {
            putString("userId", userId)
            putSerializable("archiveInfo", currentArchiveInfo)
        }
        intent.putExtras(bundle)
        startIntent(context, intent)
    }

    // 大师中心页
    fun goMasterCenter(context: Context, masterId: String, isMasterSelf: Boolean) {
        val intent = Intent(context, MasterCenterActivity::class.java)
        val bundle = Bundle().apply {
            putString("masterId", masterId)
            putBoolean("isMasterSelf", isMasterSelf)
        }
        intent.putExtras(bundle)
        startIntent(context, intent)
    }

    // 大师中心页（返回时带 REFRESH_FOLLOW_STATUS 则回调刷新关注状态）
    fun goMasterCenterForFollowStatus(
        context: FragmentActivity,
        masterId: String,
        isMasterSelf: Boolean,
        onFollowStatusResult: () -> Unit
    ) {
        // The extras match goMasterCenter's, but the screen is launched for a result so the caller
        // can learn that the follow state changed.
        val intent = Intent(context, MasterCenterActivity::class.java)
        val bundle = Bundle().apply {
            putString("masterId", masterId)
            putBoolean("isMasterSelf", isMasterSelf)
        }
        intent.putExtras(bundle)
        context.findResultApi()?.launch(intent, ActivityResultCallback<ActivityResult> { activityResult ->
            val resultCode = activityResult.resultCode
            val data = activityResult.data
            // Only the presence of the REFRESH_FOLLOW_STATUS key is checked, never its value or
            // the result code. A RESULT_CANCELED result that carries the key still fires
            // onFollowStatusResult, while a null data Intent never does.
            if (data != null && data.hasExtra("REFRESH_FOLLOW_STATUS")) {
                onFollowStatusResult.invoke()
            }
        })
    }

    // 老师推荐
    fun goTeaRecommend(context: Context) {
        val intent = Intent(context, TeaRecommendActivity::class.java)
        startIntent(context, intent)
    }

    // 元宝主页
    fun goYuanBaoMain(context: Context, isAutoFinishAfterPayResult: Boolean = false, onActivityResult: ((Int, Intent?) -> Unit)? = null) {
        val intent = Intent(context, YuanBaoMainActivity::class.java).apply {
            putExtra("is_auto_finish_after_pay_result", isAutoFinishAfterPayResult)
        }
        // Only a FragmentActivity context reaches the result launcher. With any other Context this
        // method opens nothing and never calls startIntent.
        if (context is FragmentActivity) {
            // A missing callback is replaced by a no-op lambda, so the launch always has a handler
            // to invoke.
            val callback = onActivityResult ?: { _, _ -> }
            context.findResultApi()?.launch(intent, ActivityResultCallback<ActivityResult> {
                callback.invoke(it.resultCode, it.data)
            })
        }
    }

    // 专家排行榜
    fun goRankList(context: Context, type: String = "evaluation") {
        // type defaults to "evaluation" and is passed through as RANK_TYPE without any check.
        val intent = Intent(context, BountyRankListActivity::class.java)
        val bundle = Bundle().apply {
            putString("RANK_TYPE", type)
        }
        intent.putExtras(bundle)
        startIntent(context, intent)
    }

    // 登录
    private fun launchLogin(context: Context) {
        // Every caller in this object reaches launchLogin only after isLogin was false, so this
        // check is a second guard. Calling it while logged in does nothing.
        if (!UserManager.getInstance().isLogin) {
            UserManager.getInstance().getLoginService().openLogin(context)
        }
    }

    // --- 老师用户中心 Activity ---

    // 提现说明
    fun goWithdrawalExplain(context: Context) {
        val intent = Intent(context, WithdrawalExplainActivity::class.java)
        startIntent(context, intent)
    }

    // 金币提现
    fun goGoldCoinWithdrawal(context: Context) {
        val intent = Intent(context, GoldCoinWithdrawalActivity::class.java)
        startIntent(context, intent)
    }

    // 元宝明细
    fun goYuanBaoDetail(context: Context) {
        val intent = Intent(context, YuanBaoDetailActivity::class.java)
        startIntent(context, intent)
    }

    // --- 聊天室 Activity ---
    // 消息列表
    fun goMessageList(needShowRecommendDialog: Boolean = true) {
        // needShowRecommendDialog defaults to true. goAskMessage is the only caller here that
        // passes false.
        val bundle = Bundle().apply {
            putBoolean("isNeedShowRecommendDialog", needShowRecommendDialog)
        }
        // Chat-room screens are reached by path rather than by class, so this object needs no
        // reference to their activity classes.
        ArouterNavigator.navigate("/chatroom/message_list", bundle)
    }

    // 问答消息：消息列表
    fun goAskMessage() {
        goMessageList(false)
    }

    // 打赏老师
    fun goRewardTeacher(info: BaseTeaInfo?) {
        // A null teacher info returns before any Bundle is built, so no navigation happens.
        if (info == null) return
        val bundle = Bundle().apply {
            putSerializable("TEACHER_RESULT", info)
        }
        ArouterNavigator.navigate("/chatroom/reward_teacher", bundle)
    }

    // 服务说明
    fun goServiceIntro() {
        val currentIdentity = UserIdentityManager.getInstance()
        val isTeacher = currentIdentity.isTeacher()
        val bundle = Bundle().apply {
            // IS_USER is the inverse of the teacher check: a teacher identity sends false, and any
            // other identity sends true.
            putBoolean("IS_USER", !isTeacher)
        }
        ArouterNavigator.navigate("/chatroom/service_intro", bundle)
    }

    // 老师首页
    fun goTeacherHome(context: Context?, userId: String?) {
        // A null context, or a null or empty userId, ends the call silently. Neither case prompts
        // login.
        if (context == null) {
            return
        }
        if (TextUtils.isEmpty(userId)) {
            return
        }
        // Logged-in users go to the teacher home with the id as CONSULT_UID. Others are sent to
        // login, and this code does not open the teacher home afterwards.
        if (UserManager.getInstance().isLogin) {
            val bundle = Bundle().apply {
                putString("CONSULT_UID", userId)
            }
            ArouterNavigator.navigate("/chatroom/teacher_home", bundle)
        } else {
            launchLogin(context)
        }
    }

    // 老师首页（支持关注状态回调）
    fun goTeacherHomeForFollowStatus(
        activity: FragmentActivity?,
        userId: String,
        onFollowStatusResult: () -> Unit
    ) {
        if (activity == null) {
            return
        }
        if (UserManager.getInstance().isLogin) {
            val bundle = Bundle().apply {
                putString("CONSULT_UID", userId)
            }
            // The steps below follow ARouter's navigation sequence by hand: pretreatment, route
            // completion, degrade on a missing route, interceptors, then dispatch by route type.
            // Doing it by hand lets the final activity start go through findResultApi, so its
            // result can reach onFollowStatusResult.
            val postcard: Postcard = ARouter.getInstance().build("/chatroom/teacher_home").with(bundle)
            val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
            // A missing PretreatmentService means no veto. When the service exists and returns
            // false, the navigation is dropped with no toast and no callback.
            if (pretreatmentService == null || pretreatmentService.onPretreatment(activity, postcard)) {
                postcard.setContext(activity)
                try {
                    // completion looks up the route table and fills in the postcard's destination,
                    // type and green-channel flag. Everything below reads those fields, so this
                    // call must come before the interceptor and type checks.
                    LogisticsCenter.completion(postcard)
                } catch (noRouteFound: NoRouteFoundException) {
                    // On a missing route the user sees a toast, a registered DegradeService gets
                    // onLost, and the method returns before any interception.
                    showNoRouteToast(activity, postcard.path, postcard.group)
                    val degradeService = ARouter.getInstance().navigation(DegradeService::class.java)
                    if (degradeService != null) {
                        degradeService.onLost(activity, postcard)
                    }
                    return
                }
                val interceptorService = ARouter.getInstance().navigation(InterceptorService::class.java)
                // Green-channel postcards skip interception and take the else branch, as do apps
                // without an InterceptorService. That branch repeats the same per-type handling
                // directly.
                if (!postcard.isGreenChannel && interceptorService != null) {
                    val callback: NavigationCallback? = null
                    // Interceptors decide through this callback: onContinue carries the postcard
                    // onward, and onInterrupt ends the navigation with nothing opened.
                    interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                        override fun onContinue(postcard: Postcard?) {
                            if (postcard != null) {
                                when (postcard.type) {
                                    RouteType.ACTIVITY -> {
                                        val activityIntent = Intent(activity, postcard.destination)
                                        postcard.extras?.let {
                                            activityIntent.putExtras(it)
                                        }
                                        // Flags of 0 leave the Intent's flags as they are. A
                                        // nonzero value replaces them outright by assignment
                                        // rather than adding to them.
                                        val flags: Int = postcard.flags
                                        if (flags != 0) {
                                            activityIntent.flags = flags
                                        }
                                        val action: String? = postcard.action
                                        if (action != null) {
                                            activityIntent.action = postcard.action
                                        }
                                        // onContinue may be delivered off the main thread, so the
                                        // transition and the launch are posted with runOnUiThread.
                                        activity.runOnUiThread {
                                            // -1 marks an unset animation, and both must be set
                                            // for the override. For example, enter 0 with exit -1
                                            // skips it.
                                            if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                                                activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                                            }
                                            // If findResultApi returns null, the Intent is built
                                            // but never started, and onFollowStatusResult is not
                                            // called.
                                            val resultApi = activity.findResultApi()
                                            if (resultApi != null) {
                                                resultApi.launch(activityIntent, ActivityResultCallback<ActivityResult> { activityResult ->
                                                    val resultCode = activityResult.resultCode
                                                    val data = activityResult.data
                                                    if (data != null && data.hasExtra("REFRESH_FOLLOW_STATUS")) {
                                                        onFollowStatusResult.invoke()
                                                    }
                                                })
                                            }
                                        }
                                        if (callback != null) {
                                            callback.onArrival(postcard)
                                        }
                                    }
                                    RouteType.PROVIDER -> {
                                        postcard.provider
                                    }
                                    RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                                        val destination: Any? = postcard.destination
                                        try {
                                            // Non-activity routes are created through their public
                                            // no-arg constructor. A Fragment gets the postcard
                                            // extras as its arguments, and any reflection failure
                                            // is printed and swallowed.
                                            val instance = (destination as Class<*>).getConstructor().newInstance()
                                            if (instance is Fragment) {
                                                instance.arguments = postcard.extras
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }

                        override fun onInterrupt(th: Throwable?) {
                            if (callback != null) {
                                callback.onInterrupt(postcard)
                            }
                        }
                    })
                } else {
                    // This is the same dispatch as in onContinue, run without interception.
                    // runOnUiThread runs its block at once when already on the main thread, and
                    // posts it otherwise.
                    when (postcard.type) {
                        RouteType.ACTIVITY -> {
                            val activityIntent = Intent(activity, postcard.destination)
                            postcard.extras?.let {
                                activityIntent.putExtras(it)
                            }
                            val flags: Int = postcard.flags
                            if (flags != 0) {
                                activityIntent.flags = flags
                            }
                            val action: String? = postcard.action
                            if (action != null) {
                                activityIntent.action = postcard.action
                            }
                            activity.runOnUiThread {
                                if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                                    activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                                }
                                val resultApi = activity.findResultApi()
                                if (resultApi != null) {
                                    resultApi.launch(activityIntent, ActivityResultCallback<ActivityResult> { activityResult ->
                                        val resultCode = activityResult.resultCode
                                        val data = activityResult.data
                                        if (data != null && data.hasExtra("REFRESH_FOLLOW_STATUS")) {
                                            onFollowStatusResult.invoke()
                                        }
                                    })
                                }
                            }
                        }
                        RouteType.PROVIDER -> {
                            postcard.provider
                        }
                        RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                            val destination: Any? = postcard.destination
                            try {
                                val instance = (destination as Class<*>).getConstructor().newInstance()
                                if (instance is Fragment) {
                                    instance.arguments = postcard.extras
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                        else -> {}
                    }
                }
            }
        } else {
            // When the user is not logged in, only the login screen opens and onFollowStatusResult
            // is never invoked.
            launchLogin(activity)
        }
    }

    // 专家认证页
    fun goCertifiedTeacher(context: Context) {
        if (UserManager.getInstance().isLogin) {
            // The path comes from remote config under the teacher-apply key, with the built-in
            // default as fallback. It is joined to ApiHost's host by plain concatenation, which
            // adds no separator, so the value needs a leading slash like the default has.
            val url = RemoteConfig.getInstance().getString(
                ApiPaths.instance.teacherApplyKey(),
                "/appone/laoshiruzhu/index"
            )
            val fullUrl = ApiHost.instance.host + url
            // The URL is built in this order: host plus path, then token is added here, then
            // openH5Page adds app_name and then company. The final URL therefore carries three
            // added parameters in that order.
            val tokenUrl = UrlUtils.appendParam(fullUrl, "token", UserManager.getInstance().token)
            openH5Page(context, getResString(R.string.user_certified_teacher_got), tokenUrl)
        } else {
            launchLogin(context)
        }
    }

    // 意见反馈
    fun goFeedback() {
        ArouterNavigator.navigate("/chatroom/feedback")
    }

    // 聊天
    fun goChat(context: Context, userId: String, origin: String = "", originAskId: String = "", isChatToolsMode: Boolean = false) {
        // Logged-out callers get the login screen instead, and the chat arguments are dropped.
        if (UserManager.getInstance().isLogin) {
            val bundle = Bundle().apply {
                putString("CONSULT_UID", userId)
                putBoolean("is_chat_tools_mode", isChatToolsMode)
                // The origin pair is written only when both parts are non-empty. For example,
                // origin "ask" with an empty originAskId writes neither key.
                if (origin.isNotEmpty() && originAskId.isNotEmpty()) {
                    putString("chat_room_origin", origin)
                    putString("chat_room_origin_ask_id", originAskId)
                }
            }
            ArouterNavigator.navigate("/chatroom/chat", bundle)
        } else {
            launchLogin(context)
        }
    }

    // 聊天记录
    fun goChatRecordList(toUserId: String) {
        // The key here is CONSULT_ID, not the CONSULT_UID used by the chat and teacher-home
        // routes.
        val bundle = Bundle().apply {
            putString("CONSULT_ID", toUserId)
        }
        ArouterNavigator.navigate("/chatroom/chat_record_list", bundle)
    }

    // --- Web Activity (通过 contextCallback 回调) ---
    fun openH5Page(context: Context, title: String, h5Url: String) {
        // Both metadata values are forced non-null with !!. If getMetaData returns null for
        // APP_NAME or COMPANY, a NullPointerException is thrown before any page opens.
        val appName = EventLogger.getMetaData(context, "APP_NAME")
        val company = EventLogger.getMetaData(context, "COMPANY")
        val urlWithAppName = UrlUtils.appendParam(h5Url, "app_name", appName!!)
        val finalUrl = UrlUtils.appendParam(urlWithAppName, "company", company!!)
        // Whatever callback CommunityLibManager holds opens the page. When none is set, the ?.
        // makes the call end after the URL is built.
        CommunityLibManager.getInstance().contextCallback?.invoke(context, finalUrl, title)
    }

    // 粉丝列表
    fun goFansList(context: Context) {
        // The fans and follow lists share FollowListActivity. IS_FANS_LIST set to true tells them
        // apart, and goFollowList omits the key.
        val intent = Intent(context, FollowListActivity::class.java).apply {
            putExtra("IS_FANS_LIST", true)
        }
        startIntent(context, intent)
    }

    // 关注列表
    fun goFollowList(context: Context) {
        val intent = Intent(context, FollowListActivity::class.java)
        startIntent(context, intent)
    }

    // 点赞列表
    fun goPraiseList(context: Context) {
        val intent = Intent(context, PraiseListHomeActivity::class.java)
        startIntent(context, intent)
    }

    // 邀请回答问题
    fun goInviteAsk(context: Context, questionId: String) {
        val intent = Intent(context, InviteAskActivity::class.java)
        val bundle = Bundle().apply {
            putString("QUESTION_ID", questionId)
        }
        intent.putExtras(bundle)
        startIntent(context, intent)
    }

    // 领取帮助券（直接 startActivity）
    fun goHelpTicket(context: Context) {
        val intent = Intent(context, GetHelpTicketActivity::class.java)
        context.startActivity(intent)
    }

    // 专家入驻统一入口，按配置选择页面
    fun goTeacherEntry(context: Context) {
        // The first true config check wins, tested in order isApplyPage, then isApplyDefault. For
        // example, when both are true only goTeacherApplyPage runs. Every branch, the else
        // included, ends in goCertifiedTeacher.
        when {
            BountyConfig.isApplyPage() -> {
                goTeacherApplyPage(context)
            }
            BountyConfig.isApplyDefault() -> {
                goTeacherApplyDefault(context)
            }
            else -> {
                goCertifiedTeacher(context)
            }
        }
    }

    // 跳转专家申请页
    fun goTeacherApplyPage(context: Context) {
        goCertifiedTeacher(context)
    }

    // 跳转专家申请认证专属页面
    fun goTeacherApplyDefault(context: Context) {
        goCertifiedTeacher(context)
    }

    // 老师服务规则说明
    fun goTeacherServiceRule(context: Context) {
        if (UserManager.getInstance().isLogin) {
            // Unlike goCertifiedTeacher, this config value is used as a complete URL with no host
            // prefix. The !! below throws if getString returns null.
            val url = RemoteConfig.getInstance().getString(
                "teacher_service_rule_introduce_config",
                "https://app.example/protocol/teacher/updaterule"
            )
            val tokenRule = UserManager.getInstance().token
            val tokenUrl = UrlUtils.appendParam(url!!, "token", tokenRule)
            openH5Page(
                context,
                getResString(R.string.community_teacher_promotion_rule_title),
                tokenUrl
            )
        } else {
            launchLogin(context)
        }
    }

    // 提现记录
    fun goWithdrawalRecord(context: Context) {
        // When the user is not logged in, this method returns without opening login, unlike the
        // other login-gated routes here.
        if (UserManager.getInstance().isLogin) {
            val url = RemoteConfig.getInstance().getString(
                ApiPaths.instance.recordKey(),
                ApiPaths.instance.recordPath()
            )
            // Both the config key and the fallback path come from ApiPaths. The result is prefixed
            // with the API host and given the token before openH5Page adds app_name and company.
            val fullUrl = ApiHost.instance.host + url
            val tokenUrl = UrlUtils.appendParam(fullUrl, "token", UserManager.getInstance().token)
            // 提现记录页面标题
            openH5Page(
                context,
                getResString(R.string.yuanbao_coin_withdrawal_right_now_record),
                tokenUrl
            )
        }
    }
}
