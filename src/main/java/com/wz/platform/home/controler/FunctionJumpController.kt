/*
 * Turns jump instructions from ads, content beans and action codes into screens, dialogs, web
 * pages and Flutter routes. handleAction and handleContent sort input by content type: URLs go to
 * the web helper, and JSON "model" payloads are unpacked into openModule, which maps one module
 * name to one destination. Many destinations are gated first. requireLoginThen needs a signed-in
 * user, ensureArchiveThen needs at least one saved contact, and checkModuleOrElse asks the app
 * module's pay service and runs its fallback only when that check returns false. The controller
 * keeps no fields of its own and reads the user, archive and service singletons afresh on each
 * call.
 */
package com.wz.platform.home.controler

import ab.TabPageLauncher
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvavan.mingdeng.MingDengSdk
import com.velviria.bountycommunity.CommunityIntentHelper
import com.melterio.sdk.MelteRioSdk
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.util.AppSwitch
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.base.util.UpgradeDialogHelper
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.compass.modules.lubanruler.ui.dialog.ScreenHorizontalTipDialog
import com.wz.platform.compass.util.CompassIntentHelper
import com.wz.platform.home.R
import com.wz.platform.home.ui.activity.CommonCeSuanActivity
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.platform.home.ui.activity.LoginSuccessGetCouponActivity
import com.wz.platform.home.ui.activity.MoreCeSuanActivity
import com.wz.platform.home.ui.dialog.CourseGuideWechatDialog
import com.wz.platform.home.ui.dialog.HdxDailyQianDialog
import com.wz.platform.home.ui.dialog.UnknowOrderClickTipDialog
import com.wz.platform.home.util.HomeGuideUtil
import com.wz.platform.home.util.HomeIntentHelper
import com.wz.platform.home.util.ShareHelper
import com.wz.platform.home.util.WeChatJumpHelper
import com.wz.platform.pay.ui.PaySuccessActivity
import com.wz.platform.tools.util.ToolNavigator
import toast.ToastUtils
import app.config.AppConfigHolder
import app.route.ArouterNavigator
import config.api.JumpRoutes
import analytics.EventTracker
import user.UserManager
import nk.BelneTorNavigator
import nl.VipNavigator
import oms.mmc.fu.utils.LfIntentHelper
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.util.JsonUtils
import org.json.JSONObject
import app.resources.getResString as toResString
import locator.ServiceLocator
import app.checkaction.CheckActionProvider
import app.calendar.ElreVanNavigator
import endpoint.ApiEndpoints
import app.region2.ContactArchiveManager
import kotlin.LazyThreadSafetyMode
import util.ScreenOrientationUtil

/**
 * Only the lazily built companion instance can be created, because the constructor is private.
 */
class FunctionJumpController private constructor() {
    /**
     * The callback runs only when a user is already logged in. Otherwise the user sees a tip and
     * the login screen opens, and the callback is dropped rather than queued, so it does not run
     * after the login finishes.
     */
    fun requireLoginThen(context: Context, callback: () -> Unit) {
        if (UserManager.getInstance().isLogin) {
            callback()
        } else {
            ToastUtils.show(context, R.string.home_common_login_first_tip)
            UserManager.getInstance().getLoginService().openLogin(context)
        }
    }

    /**
     * Defaults let callers pass just a URL, in which case the token is null and appendToken is
     * true. Every URL-type jump in this class goes through this method.
     */
    fun openModuleUrl(context: Context, url: String, token: String? = null, appendToken: Boolean = true) {
        WebJumpHelper.openWebPage(context, url, token, appendToken)
    }

    /**
     * The URL is parsed as is and handed to whatever activity answers ACTION_VIEW for it.
     */
    fun openUrlInBrowser(context: Context, url: String) {
        val uri = Uri.parse(url)
        val it = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(it)
    }

    /**
     * Accepts both the numeric and the named form of each content type, so "102" and
     * "internal-url" behave the same, and so do "110" and "model".
     */
    fun handleAction(
        context: Context,
        action: String,
        content: String?,
        token: String?
    ) {
        // Any other action falls through with no branch and no toast, unlike handleContent, which
        // shows a version tip for unknown types.
        when (action) {
            "102", "internal-url" -> openModuleUrl(context, content ?: "", token, true)
            "110", "model" -> {
                if (content != null) {
                    try {
                        // Null or empty content does nothing. For other content, a malformed JSON
                        // string or a missing "modulename" key makes JSONObject or getString
                        // throw, and the catch below only logs the error.
                        content.takeIf { it.isNotEmpty() }?.let { string ->
                            val json = JSONObject(string)
                            // optString returns "" when "data" is missing. No entity is passed
                            // here, so archive-gated routes receive null models. For example,
                            // {"modulename":"x"} calls openModule(context, "x", "").
                            openModule(context, json.getString("modulename"), json.optString("data"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The same dispatcher as handleAction, fed from a JumpContentBean. It also forwards extendInfo
     * as the web token and archiveInfo as the openModule entity, and it adds an "app" type that
     * launches a class by name.
     */
    fun handleContent(activity: Context, ceSuanAdBean: JumpContentBean) {
        when (ceSuanAdBean.contentType) {
            "internal-url", "102" -> openModuleUrl(
                activity,
                ceSuanAdBean.content,
                ceSuanAdBean.extendInfo,
                true
            )

            "model", "110" -> try {
                val json = JSONObject(ceSuanAdBean.content)
                // Unlike handleAction, this branch checks for "modulename" first, so JSON without
                // that key is ignored quietly instead of throwing.
                if (json.has("modulename")) {
                    openModule(activity, json.getString("modulename"), json.optString("data"), ceSuanAdBean.archiveInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            "app" -> try {
                // Class.forName throws when the named class is not on the classpath. The catch
                // then skips the launch, so a stale class name never reaches startActivity.
                Class.forName(ceSuanAdBean.content)
                val intent = Intent()
                // The component uses the given context's package together with the class name from
                // content.
                intent.setClassName(activity, ceSuanAdBean.content)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> ToastUtils.show(
                activity,
                activity.getString(R.string.home_function_version_not_support)
            )
        }
    }

    @JvmOverloads
    fun openModule(context: Context, modelName: String?, data: String?, entity: Any? = null) {
        // A null or empty module name returns at once, with no toast.
        if (modelName.isNullOrEmpty()) return
        // entity is tested against two types. archiveModel is set only when entity is a
        // ContactArchive, and contactArchive only when it is a RelationArchive. Otherwise each is
        // null, and branches pass that null on.
        val archiveModel = entity as? ContactArchive
        val contactArchive = entity as? RelationArchive
        // The branches are tested in order and the first match wins. A name that appears in more
        // than one branch, including inside the communityPrefix membership test, therefore goes
        // only to the earliest branch.
        when (modelName) {
            // 首页Tab切换
            JumpRoutes.homeTab -> {
                if (context is HomeActivity) {
                    // Tab switching works only when the context is the HomeActivity itself. For
                    // example, "2" selects tab 2, while "-1", "abc" or null change nothing.
                    data?.toIntOrNull()?.takeIf { idx -> idx != -1 }?.let { context.selectTab(it) }
                }
            }
            JumpRoutes.archiveList -> ArchiveIntentHelper.openArchiveList(context)
            JumpRoutes.orderDetail -> {
                // An empty data value or the marker "orderClick" uses the currently selected
                // archive. Any other value is looked up as a contact id.
                val findMyValid = if (!data.isNullOrEmpty() && data != "orderClick") {
                    ContactArchiveManager.getInstance().getContactById(data)
                } else {
                    ContactArchiveManager.getInstance().getSelectedArchive()
                }
                findMyValid?.let {
                    // Nothing opens when no archive is found. The third argument is true only for
                    // the "orderClick" marker.
                    HomeIntentHelper.goArchiveDetail(
                        context,
                        it,
                        data == "orderClick"
                    )
                }
            }
            JumpRoutes.zwIndex -> ElreVanNavigator.startIndex(context)
            // 排盘
            JumpRoutes.archiveHelper -> ensureArchiveThen(context) {
                openArchiveHelper(
                    context,
                    archiveModel
                )
            }
            JumpRoutes.archiveAddCard -> ensureArchiveThen(context) {
                openArchiveAddCard(
                    context,
                    archiveModel
                )
            }
            // 关系档案排盘
            JumpRoutes.relationVellaVex -> {
                // With a RelationArchive entity, the relation view opens directly. Without one,
                // the account check runs and the relation entry opens only when that check returns
                // false.
                if (contactArchive != null) {
                    ElreVanNavigator.startRelationVellaVex(context, contactArchive)
                } else {
                    checkModuleOrElse({ isAllowedByAccount(context, it) }) { openRelationEntry(context) }
                }
            }
            JumpRoutes.relationAnalysis -> {
                // This route skips the entity check, so contactArchive may be null here.
                ElreVanNavigator
                    .startRelationVellaVex(context, contactArchive)
            }
            // 合盘分析
            JumpRoutes.hePanAnalysis -> ElreVanNavigator.startHePanAnalysis(context, contactArchive)
            // 紫微测算601
            JumpRoutes.ceSuan601 ->{
                // The code "601" and its title are fixed for this route, whatever data carries.
                CommonCeSuanActivity.start(context, "601", "紫微学堂")
            }
            JumpRoutes.archiveCardOne -> ensureArchiveThen(context) {
                openArchiveCardOne(
                    context,
                    archiveModel
                )
            }
            JumpRoutes.archiveCardTwo -> ensureArchiveThen(context) {
                openArchiveCardTwo(
                    context,
                    archiveModel
                )
            }
            JumpRoutes.archiveCardThree -> ensureArchiveThen(context) {
                openArchiveCardThree(
                    context,
                    archiveModel
                )
            }
            JumpRoutes.baziHome -> BaZiIntentHelper.openBaZiHome(context)
            JumpRoutes.baziArchive -> ensureArchiveThen(context) { openBaZiArchive(context, archiveModel) }
            JumpRoutes.baziSuffix -> ensureArchiveThen(context) {
                openBaZiWithSuffix(
                    context,
                    archiveModel,
                    data
                )
            }

            JumpRoutes.baziEntry -> BaZiIntentHelper.openBaZiEntry(context)
            JumpRoutes.baziVellaVex -> {
                if (contactArchive != null) BaZiIntentHelper.openBaZiRelation(
                    context,
                    contactArchive
                )
                else BaZiIntentHelper.openBaZiVellaVexEntry(context)
            }

            JumpRoutes.baziRelation -> BaZiIntentHelper.openBaZiRelation(
                context,
                contactArchive
            )

            JumpRoutes.baziPageOne -> ensureArchiveThen(context) { openBaZiPageOne(context, archiveModel) }
            JumpRoutes.baziPageTwo -> ensureArchiveThen(context) { openBaZiPageTwo(context, archiveModel) }
            JumpRoutes.baziPageThree -> ensureArchiveThen(context) { openBaZiPageThree(context, archiveModel) }
            // 八字测算
            JumpRoutes.ceSuan600 ->{
                CommonCeSuanActivity.start(context, "600", "八字学堂")
            }
            // The literal "community_vip" is matched alongside the route constant and leads to the
            // same VIP screen.
            JumpRoutes.vipEntry, "community_vip" -> {
                VipNavigator.openVip(context)
            }

            // The empty route is matched on purpose so that it does nothing, instead of falling to
            // the unsupported-version toast.
            JumpRoutes.emptyRoute -> {}
            JumpRoutes.nkFeature -> {
                // openNkFeature runs only when the member check returns false, and only if the app
                // module service is present.
                checkModuleOrElse({ isAllowedByMember(context, it) }) {
                    openNkFeature(context)
                }
            }
            JumpRoutes.belneTorTeacher -> BelneTorNavigator.openTeacher(context)
            JumpRoutes.toolsBelneTor -> ToolNavigator.openOldBelneTor(context)
            JumpRoutes.twelveHour->ToolNavigator.openTwelveHour(context)
            JumpRoutes.obreRa->ToolNavigator.openObreRa(context)
            JumpRoutes.mahJong -> ToolNavigator.openMahJong(context)

            JumpRoutes.homeSectionOne -> {
                ensureArchiveThen(context) { openHomeSectionOne(context) }
            }
            JumpRoutes.homeSectionTwo -> {
                ensureArchiveThen(context) { openHomeSectionTwo(context) }
            }
            JumpRoutes.homeSectionThree -> {
                ensureArchiveThen(context) { openHomeSectionThree(context) }
            }
            JumpRoutes.homeSectionDefault -> {
                ensureArchiveThen(context) { openHomeSectionDefault(context) }
            }

            // 罗盘相关
            JumpRoutes.compassGroupA, JumpRoutes.compassGroupB -> {
                // Both compass groups share one gate. The compass entry opens only when
                // isLoginRequired returns false.
                checkModuleOrElse({ isAllowedByLogin(context, it) }) { openCompassEntry(context) }
            }
            JumpRoutes.smartInfo -> {
                ArouterNavigator.navigate("/compass/smart_info")
            }
            JumpRoutes.smartTip -> {
                ArouterNavigator.navigate("/compass/smart_tip")
            }
            JumpRoutes.compassSetting -> {
                CompassIntentHelper.openCompassDetail(context)
            }
            JumpRoutes.xingGuaTotal -> {
                ArouterNavigator.navigate("/compass/xinggua_total")
            }
            JumpRoutes.xunLong -> {
                ArouterNavigator.navigate("/compass/xunlong")
            }
            JumpRoutes.shierChangSheng -> {
                ArouterNavigator.navigate("/compass/shierchangsheng")
            }
            JumpRoutes.fuXingFanGua -> {
                ArouterNavigator.navigate("/compass/fuxingfangua")
            }
            JumpRoutes.diMuJiuXing -> {
                ArouterNavigator.navigate("/compass/dimujiuxing")
            }
            JumpRoutes.laiGongWuXing -> {
                ArouterNavigator.navigate("/compass/laigongwuxing")
            }
            JumpRoutes.erSiTianXing -> {
                ArouterNavigator.navigate("/compass/ersitianxing")
            }
            JumpRoutes.tylpLevelTool -> {
                // When no Flutter service is registered, the safe call skips the event and nothing
                // opens. The same holds for every getFlutterBoostService() call in this class.
                ServiceLocator.getInstance().getFlutterBoostService()?.pushEvent("/tylp/level_tool_entry", null)
            }
            JumpRoutes.caiWeiDorroRel -> {
                ArouterNavigator.navigate("/compass/caiweiluopan")
            }
            JumpRoutes.lubanRuler -> {
                //先显示提示横屏的弹窗
                ScreenHorizontalTipDialog(context){
                    // This runs from the landscape-tip dialog's callback, so the ruler opens only
                    // after that dialog hands control back.
                    openLubanRulerEntry(context)
                }.show()
            }
            JumpRoutes.liJiChi -> {
                ServiceLocator.getInstance().getFlutterBoostService()?.pushEvent("/tylp/li_ji_chi", null)
            }
            JumpRoutes.shijingEnter -> {
                // The camera compass (ShiJingActivity) in its live view of the year's directions:
                // not main type 5's house reading, and no star to look for.
                ArouterNavigator.navigate("/compass/shijing_analysis", android.os.Bundle().apply { putInt("extra_tag", calc.CompassMode.tag(1, 0)) })
            }
            JumpRoutes.hunt -> {
                ArouterNavigator.navigate("/compass/hunt")
            }
            JumpRoutes.compassNewCheck -> {
                checkModuleOrElse({ isAllowedByModule(context, it) }) {
                    openClothesGuide()
                }
            }

            JumpRoutes.aiCoach -> {
                // Each AI route in this group is wrapped in requireLoginThen, so a logged-out user
                // only gets the login prompt.
                requireLoginThen(context) {
                    openMelteRioHome(
                        context
                    )
                }
            }

            JumpRoutes.aiOrder -> {
                requireLoginThen(context) {
                    openListenTeacherHome(
                        context,
                        data
                    )
                }
            }

            JumpRoutes.aiCoachAlt -> {
                requireLoginThen(context) {
                    openMelteRioPage(
                        context
                    )
                }
            }

            JumpRoutes.aiPlan -> {
                HomeIntentHelper.goRankList(context)
            }
            JumpRoutes.aiService -> MiniProgramLauncher.openHome(context)
            JumpRoutes.aiXiaoyiAlt -> {
                requireLoginThen(context) { openFlutterHomePage() }
            }

            JumpRoutes.aiLaunch, JumpRoutes.aiLaunchAlt -> {
                requireLoginThen(context) {
                    openFlutterWithArg(
                        data
                    )
                }
            }

            JumpRoutes.aiSuggest, JumpRoutes.aiSuggestAlt -> {
                requireLoginThen(context) {
                    openFlutterCategory(
                        data
                    )
                }
            }

            JumpRoutes.aiShop -> {
                requireLoginThen(context) {
                    openFlutterMainPage()
                }
            }

            JumpRoutes.aiCourse -> {
                requireLoginThen(context) {
                    openFlutterLatestPage()
                }
            }

            in JumpRoutes.communityPrefix -> {
                // This branch matches when modelName is a member of the communityPrefix
                // collection, not when it equals a single value.
                requireLoginThen(context) {
                    openCommunityHome(
                        context
                    )
                }
            }
            JumpRoutes.communityOpen -> {
                // Empty or null data skips the login prompt as well, because the emptiness test
                // comes before requireLoginThen.
                if (!data.isNullOrEmpty()) {
                    requireLoginThen(context) { openFlutterByUrl(data) }
                }
            }
            JumpRoutes.communityMessage -> {
                if (!data.isNullOrEmpty()) {
                    requireLoginThen(context) { openFlutterByPath(data) }
                }
            }
            JumpRoutes.mingDengFirst, JumpRoutes.mingDengSecond, JumpRoutes.mingDengThird -> {
                // All three MingDeng routes forward the raw data string to the same open call.
                MingDengSdk.getInstance().open(context, data)
            }
            JumpRoutes.mingDengHome -> {
                MingDengSdk.getInstance().openHome(context)
            }
            JumpRoutes.tabPage -> {
                // A non-Activity context does nothing. A numeric data value opens that tab, and
                // anything else, null included, opens the default page.
                if (context is Activity) {
                    val tab = data?.toIntOrNull()
                    if (tab != null) {
                        TabPageLauncher.openTab(context, tab)
                    } else {
                        TabPageLauncher.openDefault(context)
                    }
                }
            }
            JumpRoutes.subPage -> {
                if (context is Activity) {
                    TabPageLauncher.openSub(context)
                }
            }
            JumpRoutes.lfMain -> LfIntentHelper.openLfMain(context, data)
            JumpRoutes.lfMine -> LfIntentHelper.openMyLf(context)
            JumpRoutes.lfDetail -> LfIntentHelper.openLfDetail(context, data = data)
            JumpRoutes.dailyQian -> {
                // The dialog is shown only for a FragmentActivity context. Other contexts ignore
                // the route.
                if (context is FragmentActivity) {
                    HdxDailyQianDialog(context).show()
                }
            }
            JumpRoutes.commonCeSuan -> {
                // Both CeSuan list routes need a non-empty data value, which is used as the code.
                // The fixed-code routes for 600 and 601 pass a title as well.
                if (!data.isNullOrEmpty()) {
                    CommonCeSuanActivity.start(context, data)
                }
            }
            JumpRoutes.moreCeSuan -> {
                if (!data.isNullOrEmpty()) {
                    MoreCeSuanActivity.start(context, data)
                }
            }
            JumpRoutes.courseGuideWechat -> {
                CourseGuideWechatDialog(context, data ?: "").show()
            }
            JumpRoutes.coupon -> {
                // Handling depends on which activity raised the jump. Any other context ignores
                // the coupon route.
                if (context is PaySuccessActivity) {
                    context.openCoupon(data)
                } else if (context is LoginSuccessGetCouponActivity) {
                    context.handleCouponRequest(data)
                }
            }
            JumpRoutes.noAction -> {}
            JumpRoutes.browser -> {
                // Null data does nothing. Otherwise the string goes unchanged to the system
                // browser.
                if (data != null) {
                    openUrlInBrowser(context, data)
                }
            }
            JumpRoutes.oldBelneTor -> ToolNavigator.openOldBelneTor(context)
            JumpRoutes.toolsHome -> ToolNavigator.openToolsHome(context)
            // Both fallback routes require a saved contact first. The fallback page then opens
            // only when the route check returns false.
            JumpRoutes.elreVanVellaVex -> ensureArchiveThen(context) { openWithModuleFallback(context, data) }
            JumpRoutes.baziVellaVexCheck -> ensureArchiveThen(context) { openWithModuleFallbackAlt(context, data) }
            JumpRoutes.toolsCenter -> ToolNavigator.openToolsCenter(context)
            JumpRoutes.unknownOrderTip -> UnknowOrderClickTipDialog(context).show()
            JumpRoutes.compassUpgradeIntro -> {
                ArouterNavigator.navigate("/compass/upgrade_intro")
            }
            JumpRoutes.jiaJuConfirmPosition -> {
                ArouterNavigator.navigate("/jiajvfengshui/confirm_position")
            }
            JumpRoutes.houseConfirmPosition -> {
                ArouterNavigator.navigate("/house/confirm_position")
            }
            JumpRoutes.newBuyCompass -> {
                checkModuleOrElse({ isAllowedByVip(context, it) }) { openNewBuyCompass() }
            }
            JumpRoutes.webHome, JumpRoutes.webHomeAlt, JumpRoutes.webHomeOther -> {
                WebJumpHelper.openWebHome(context)
            }
            JumpRoutes.feiXingCompassSetting -> {
                ArouterNavigator.navigate("/app_feixing/compass_setting")
            }
            JumpRoutes.moreSetting -> {
                // The settings screen depends on which configured app is running. If the current
                // app is neither of the two named apps, nothing opens.
                val currentApp = AppConfigHolder.instance.currentAppName
                val xunLongApp = AppConfigHolder.instance.xunLongAppName
                val fengShuiApp = AppConfigHolder.instance.fengShuiAppName
                if (currentApp == xunLongApp) {
                    ArouterNavigator.navigate("/app_xunlong/more_setting")
                } else if (currentApp == fengShuiApp) {
                    ArouterNavigator.navigate("/app_fengshui/mine_settings")
                }
            }
            JumpRoutes.shareEveryday -> openCommonLaunch(context)
            JumpRoutes.functionList -> HomeIntentHelper.goFunctionList(context)
            "community_sign" -> HomeIntentHelper.goSignIn(context)
            "community_gold_bean_exchange" -> HomeIntentHelper.goGoldenBeanExchange(context)
            JumpRoutes.communityHome -> openCommunityHome(context)
            JumpRoutes.mainTab -> {
                if (data != null) {
                    HomeIntentHelper.goMainTab(context, data)
                }
            }
            JumpRoutes.toolsTab -> HomeIntentHelper.goMainTab(context, "tools")
            // The safe cast gives the upgrade check null for a context that is not an Activity.
            JumpRoutes.checkUpgrade -> UpgradeDialogHelper.checkUpgrade(context as? Activity)
            JumpRoutes.weChatJump -> {
                // A plain substring test for "key" decides whether the string is parsed as JSON.
                if (data != null && data.contains("key")) {
                    val json = JSONObject(data)
                    // Missing fields become empty strings. For example, {"key":"k"} calls
                    // jumpToWeChat(context, "k", "", "").
                    val key = json.optString("key", "")
                    val defaultPath = json.optString("defaultPath", "")
                    val link = json.optString("link", "")
                    WeChatJumpHelper.instance.jumpToWeChat(context, key, defaultPath, link)
                }
            }
            JumpRoutes.toolsSchool -> {
                ArouterNavigator.navigate("/tools/school")
            }
            JumpRoutes.pickImage -> {
                context.startActivity(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            }
            JumpRoutes.member -> {
                // The second argument is true only when data is exactly "1".
                ServiceLocator.getInstance().getAppModuleService()?.openMember(context, data == "1")
            }
            JumpRoutes.guide -> {
                if (context is FragmentActivity) {
                    // The guide callback is an empty function, so nothing follows once the guide
                    // ends.
                    HomeGuideUtil.tryShowGuide(context, null) { doNothing() }
                }
            }
            JumpRoutes.account -> HomeIntentHelper.goAccount(context)
            // Only the login prompt matters here. The callback is empty, so an already logged-in
            // user sees nothing happen.
            JumpRoutes.loginOnly -> requireLoginThen(context) { doNothingLogin() }
            JumpRoutes.webOrMember -> {
                // When web jumps are enabled, a non-empty data value opens as a module URL. When
                // they are disabled, the member page opens with false, whatever data holds.
                if (AppSwitch.isWebEnabled()) {
                    if (!data.isNullOrEmpty()) {
                        openModuleUrl(context, data)
                    }
                } else {
                    ServiceLocator.getInstance().getAppModuleService()?.openMember(context, false)
                }
            }
            JumpRoutes.flutterEntrance -> {
                ServiceLocator.getInstance().getFlutterBoostService()?.goHome()
            }
            // With no ContactArchive entity, the record id is passed as an empty string.
            JumpRoutes.archiveEdit -> ArchiveIntentHelper.goArchiveAddOrSelect(context, archiveModel?.recordId.orEmpty(), "edit")
            JumpRoutes.webEntry -> openModuleUrl(context, ApiEndpoints.webEntryUrl)
            JumpRoutes.orderList -> HomeIntentHelper.goOrderList(context)
            JumpRoutes.prayer -> {
                EventTracker.onEvent("all_qft_enter|所有祈福入口点击")
                // The tab index comes from data. Null or non-numeric data falls back to 2, so "3"
                // opens tab 3 and "x" opens tab 2.
                ServiceLocator.getInstance().getFlutterBoostService()?.goTab(data?.toIntOrNull() ?: 2)
            }
            JumpRoutes.toolsDetail -> {
                // The tools detail page opens only when isCheckEnabled returns false.
                checkModuleOrElse({ isAllowedByPermission(context, it) }) { ToolNavigator.openToolsDetail(context) }
            }
            JumpRoutes.aiXiaoyi -> {
                requireLoginThen(context) { openHomeSection(context) }
            }
            JumpRoutes.aiCancel -> {
                requireLoginThen(context) {
                    openFlutterStatus()
                }
            }

            JumpRoutes.aiReport -> {
                requireLoginThen(context) {
                    openFlutterRoute(
                        data
                    )
                }
            }
            JumpRoutes.toolsFavorite -> ToolNavigator.openToolsFavorite(context)
            JumpRoutes.toolsRank -> ToolNavigator.openToolsRank(context)
            JumpRoutes.toolsRecommend -> ToolNavigator.openToolsRecommend(context)
            JumpRoutes.toolByData -> ToolNavigator.openFlutterPage(data)
            JumpRoutes.featureCheck -> {
                checkModuleOrElse({ isAllowedByFeature(context, it) }) { doNothingAlt() }
            }
            JumpRoutes.elreVanEntry -> ElreVanNavigator.startIndex(context)
            else -> {
                // Any module name this build does not know ends here with the unsupported-version
                // tip.
                ToastUtils.show(context, R.string.home_function_version_not_support.toResString())
            }
        }
    }

    /**
     * The ad is forwarded only when both its type and its content are present. Only those two
     * values are copied into the bean.
     */
    fun handleAdClick(activity: Context, adClickModel: AdClickModel) {
        val contentType = adClickModel.contentType
        val content = adClickModel.content
        if (contentType != null && content != null) {
            val bean = JumpContentBean(contentType, content)
            handleContent(activity, bean)
        }
    }

    /**
     * The checker receives the pay service from the app module service. onFailure runs only when
     * the checker returns false. If the module service is missing, neither the check nor the
     * fallback runs, so the route does nothing.
     */
    private fun checkModuleOrElse(checker: (CheckActionProvider) -> Boolean, onFailure: () -> Unit) {
        val kit = ServiceLocator.getInstance().getAppModuleService()
        if (kit != null) {
            if (!checker(kit.getPayService())) {
                onFailure()
            }
        }
    }

    /**
     * Gate for routes that need a saved contact. An empty contact list shows a tip and opens the
     * add-or-select archive screen, and the requested action is dropped rather than resumed.
     */
    private fun ensureArchiveThen(context: Context, action: () -> Unit) {
        if (ContactArchiveManager.getInstance().getContacts().isEmpty()) {
            ToastUtils.show(context, R.string.home_common_add_archive_first_tip)
            ArchiveIntentHelper.goArchiveAddOrSelect(context)

        } else {
            action()
        }
    }

    /**
     * Sends the data string to validateAction. The ElreVan page with no model opens only on a
     * false result.
     */
    private fun openWithModuleFallback(context: Context, target: String?) {
        checkModuleOrElse({ canOpenWithRoute(context, target, it) }) {
            openElreVanFallback(
                context
            )
        }
    }

    /**
     * The same pattern as openWithModuleFallback, but it uses checkActionArgs and falls back to
     * the BaZi page at index 0.
     */
    private fun openWithModuleFallbackAlt(context: Context, target: String?) {
        checkModuleOrElse({ canOpenWithAltRoute(context, target, it) }) {
            openBaZiFallback(
                context
            )
        }
    }

    companion object {
        /**
         * Built once on first access, under a lock, so concurrent first callers share the same
         * controller.
         */
        @JvmStatic
        val instance: FunctionJumpController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FunctionJumpController() }

        /**
         * The four home-section helpers differ only in the trailing index: none for One and
         * Default, 3 for Two, and 2 for Three.
         */
        private fun openHomeSectionOne(context: Context) {
            HomeIntentHelper.openFortuneTab(context, null)
        }

        private fun openHomeSectionTwo(context: Context) {
            HomeIntentHelper.openFortuneTab(context, null, 3)
        }

        private fun openHomeSectionThree(context: Context) {
            HomeIntentHelper.openFortuneTab(context, null, 2)
        }

        private fun openHomeSectionDefault(context: Context) {
            HomeIntentHelper.openFortuneTab(context, null)
        }

        private fun openNkFeature(context: Context) {
            BelneTorNavigator.openNk(context)
        }

        private fun openRelationEntry(context: Context) {
            ElreVanNavigator.startHePan(context)
        }

        private fun openBaZiFallback(context: Context) {
            BaZiIntentHelper.openBaZiPage(context, null, 0)
        }

        /**
         * The three BaZi page helpers pass index 1, 2 or 3 in order, with the archive that
         * openModule received.
         */
        private fun openBaZiPageOne(context: Context, model: ContactArchive?) {
            BaZiIntentHelper.openBaZiPageWithSuffix(
                context,
                model = model,
                index = 1
            )
        }

        private fun openBaZiPageTwo(context: Context, model: ContactArchive?) {
            BaZiIntentHelper.openBaZiPageWithSuffix(
                context,
                model = model,
                index = 2
            )
        }

        private fun openBaZiPageThree(context: Context, model: ContactArchive?) {
            BaZiIntentHelper.openBaZiPageWithSuffix(
                context,
                model = model,
                index = 3
            )
        }

        private fun openArchiveHelper(context: Context, model: ContactArchive?) {
            ElreVanNavigator.startVellaVex(context, model)
        }

        /**
         * A null suffix is sent as an empty string.
         */
        private fun openBaZiWithSuffix(context: Context, model: ContactArchive?, suffix: String?) {
            BaZiIntentHelper.openBaZiPageWithSuffix(
                context,
                model = model,
                suffix = suffix ?: ""
            )
        }

        private fun openBaZiArchive(context: Context, model: ContactArchive?) {
            BaZiIntentHelper.openBaZiPage(context, model)
        }

        private fun openArchiveCardOne(context: Context, model: ContactArchive?) {
            ElreVanNavigator.startAnalysisActivity(context, model, 1)
        }

        private fun openArchiveCardTwo(context: Context, model: ContactArchive?) {
            ElreVanNavigator.startAnalysisActivity(context, model, 2)
        }

        private fun openArchiveCardThree(context: Context, model: ContactArchive?) {
            ElreVanNavigator.startAnalysisActivity(context, model, 3)
        }

        private fun openElreVanFallback(context: Context) {
            // This is the fallback when the ElreVan route check returns false. It passes no model
            // and index 0.
            ElreVanNavigator.startVellaVex(context, null, 0)
        }

        private fun openCommonLaunch(context: Context) {
            ShareHelper.shareEverydayImage(context)
        }

        private fun openHomeSection(context: Context) {
            HomeIntentHelper.goAiXiaoyi(context)
        }

        private fun openArchiveAddCard(context: Context, model: ContactArchive?) {
            ElreVanNavigator.startAnalysisActivity(context, model)
        }

        private fun openCommunityHome(context: Context) {
            CommunityIntentHelper.goTeacherEntry(context)
        }

        private fun openFlutterByUrl(url: String) {
            ServiceLocator.getInstance().getFlutterBoostService()?.setUserId(url)
        }

        private fun openFlutterByPath(path: String) {
            ServiceLocator.getInstance().getFlutterBoostService()?.sendMessage(path)
        }

        /**
         * The click is logged before the page opens. A null teacher id is sent as an empty string.
         */
        private fun openListenTeacherHome(context: Context, teacherId: String?) {
            EventTracker.onEvent("v102_fuwu_teacher_click" + "|" + "进入听芝老师主页")
            // The cast requires an Activity. Any other context throws ClassCastException, and the
            // same applies to the two MelteRio helpers below.
            MelteRioSdk.openTeacherHome(context as Activity, teacherId ?: "")
        }

        private fun openMelteRioHome(context: Context) {
            MelteRioSdk.openHome(context as Activity)
        }

        private fun openMelteRioPage(context: Context) {
            MelteRioSdk.openList(context as Activity)
        }

        private fun openFlutterMainPage() {
            ServiceLocator.getInstance().getFlutterBoostService()?.finishFlutter()
        }

        private fun openFlutterLatestPage() {
            ServiceLocator.getInstance().getFlutterBoostService()?.openChat()
        }

        private fun openFlutterHomePage() {
            ServiceLocator.getInstance().getFlutterBoostService()?.goHome()
        }

        private fun openFlutterStatus() {
            ServiceLocator.getInstance().getFlutterBoostService()?.openMine()
        }

        private fun openFlutterWithArg(arg: String?) {
            ServiceLocator.getInstance().getFlutterBoostService()?.openWebView(arg ?: "")
        }

        private fun openFlutterRoute(route: String?) {
            ServiceLocator.getInstance().getFlutterBoostService()?.openRoute(route ?: "")
        }

        /**
         * The defaults 0 and "" are used when the payload is null or parses to null. For example,
         * {"categoryId":5,"content":"abc"} becomes goBountyPublish(5, "abc").
         */
        private fun openFlutterCategory(payload: String?) {
            var categoryId = 0
            var content = ""

            payload?.let {
                // optInt and optString fall back to the given defaults when a field is missing or
                // cannot be read as that type.
                val json = JsonUtils.parseObject(it)
                if (json != null) {
                    categoryId = json.optInt("categoryId", 0)
                    content = json.optString("content", "") ?: ""
                }
            }

            ServiceLocator.getInstance().getFlutterBoostService()?.goBountyPublish(categoryId,content)
        }

        /**
         * These three empty functions serve as callbacks where a route needs only its gate or its
         * side effect.
         */
        private fun doNothing() {
        }

        private fun doNothingLogin() {
        }

        private fun doNothingAlt() {
        }

        private fun openCompassEntry(context: Context) {
            CompassIntentHelper.openCompassEntry(context)
        }

        private fun openNewBuyCompass() {
            ArouterNavigator.navigate("/compass/new_buy_compass")
        }

        private fun openClothesGuide() {
            ArouterNavigator.navigate("/tools/clothes_guide")
        }

        /**
         * Restores the activity's screen orientation after the ruler page is left. The restore is
         * set up only for a FragmentActivity, but the Flutter event below is sent for any context.
         */
        private fun openLubanRulerEntry(context: Context) {
            if (context is FragmentActivity) {
                var isFirst = false
                // The orientation is read before the ruler page opens, so the value restored later
                // is the one the activity had on entry.
                val originalOrientation = context.requestedOrientation
                var observer: DefaultLifecycleObserver? = null
                observer = object : DefaultLifecycleObserver {
                    // If the activity is already resumed, addObserver delivers onResume right
                    // away. The first call is skipped so that the restore waits until the user
                    // returns to the activity.
                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)

                        // 跳过第一次 onResume
                        if (!isFirst) {
                            isFirst = true
                            return
                        }

                        // The observer removes itself before restoring the original orientation, so
                        // the screen is switched only once per entry and no observer stays on the
                        // activity afterwards.
                        if (observer != null) {
                            context.lifecycle.removeObserver(observer!!)
                        }
                        context.requestedOrientation = originalOrientation
                    }
                }
                //注册生命周期监听
                context.lifecycle.addObserver(observer)
            }

            // The ruler page is opened after the observer is registered, so the return to this
            // activity is caught by that observer.
            ServiceLocator.getInstance().getFlutterBoostService()?.pushEvent("/tylp/luban_ruler_entry", null)
        }

        /**
         * Each isAllowedBy helper just reports one pay-service check. checkModuleOrElse treats
         * true as "do nothing" and false as "run the fallback".
         */
        private fun isAllowedByLogin(context: Context, kit: CheckActionProvider): Boolean {
            return kit.isLoginRequired(context)
        }

        private fun isAllowedByAccount(context: Context, kit: CheckActionProvider): Boolean {
            return kit.isSkipped(context)
        }

        /**
         * This check looks up the pay service again through ServiceLocator and returns false when
         * it is missing, which makes checkModuleOrElse run the fallback.
         */
        private fun isAllowedByModule(context: Context, kit: CheckActionProvider): Boolean {
            return ServiceLocator.getInstance().getAppModuleService()
                ?.getPayService()
                ?.isModuleSkipped(context) ?: false
        }

        private fun isAllowedByMember(context: Context, kit: CheckActionProvider): Boolean {
            return kit.isAuthorized(context)
        }

        private fun isAllowedByVip(context: Context, kit: CheckActionProvider): Boolean {
            return kit.isUpgradeRequired(context)
        }

        private fun isAllowedByPermission(context: Context, kit: CheckActionProvider): Boolean {
            return kit.isCheckEnabled(context)
        }

        private fun isAllowedByFeature(context: Context, kit: CheckActionProvider): Boolean {
            return kit.needsCheck(context)
        }

        private fun canOpenWithRoute(
            context: Context,
            target: String?,
            kit: CheckActionProvider
        ): Boolean {
            // A null target is sent as an empty string. The result decides whether the ElreVan
            // fallback opens.
            return kit.validateAction(context, null, target ?: "")
        }

        private fun canOpenWithAltRoute(
            context: Context,
            target: String?,
            kit: CheckActionProvider
        ): Boolean {
            // As with canOpenWithRoute, a null target becomes an empty string. A false result
            // opens the BaZi fallback.
            return kit.checkActionArgs(context, null, target ?: "")
        }
    }
}
