package com.velviria.bountycommunity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import backend.BackendResponse
import backend.BackendServer
import start.Screens
import com.velviria.bountycommunity.user.activity.BountyRankListActivity
import com.velviria.bountycommunity.user.activity.FollowListActivity
import com.velviria.bountycommunity.user.activity.InviteAskActivity
import com.velviria.bountycommunity.user.activity.MasterCenterActivity
import com.velviria.bountycommunity.user.activity.UserCenterActivity
import com.velviria.bountycommunity.question.activity.QuestionDetailActivity
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.velviria.bountycommunity.question.activity.BountyPublishActivity
import com.velviria.bountycommunity.question.activity.BountyPublishPayActivity
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.question.activity.CheckHePanActivity
import com.velviria.bountycommunity.question.activity.CheckVellaVexActivity
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import androidx.recyclerview.widget.RecyclerView
import com.velviria.bountycommunity.yuanbao.activity.YuanBaoMainActivity
import com.velviria.bountycommunity.yuanbao.activity.YuanBaoDetailActivity
import oms.mmc.fastlist.view.TopBarView
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.model.PayParams
import user.UserManager
import user.signInAs
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.home.promo.PlatformInitializer
import android.os.Looper
import http.HttpRequests
import android.webkit.WebView
import api.ApiHost
import com.wz.platform.base.ui.activity.WzWebBrowserActivity
import com.wz.platform.home.controler.FunctionJumpController
import config.api.JumpRoutes
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.home.util.GuidePreferences
import com.wz.platform.home.ui.activity.SignInActivity
import app.activity.ActivityStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommunityScreensTest {

    @get:Rule
    val backend = BackendRule()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /** Calls the helper as the program does and starts the screen it asked for. */
    private fun <T : Activity> open(cls: Class<T>, go: (Context) -> Unit): T {
        val app = ApplicationProvider.getApplicationContext<Application>()
        go(app)
        return Robolectric.buildActivity(cls, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun rankListShowsTheTeachersBestRatedFirst() {
        val rank = open(BountyRankListActivity::class.java) { CommunityIntentHelper.goRankList(it) }
        awaitMain { "清风居士" in texts(rank) }
        assertEquals(listOf("玄机子", "云鹤先生", "清风居士"), texts(rank).filter { it in setOf("玄机子", "清风居士", "云鹤先生") })
    }

    @Test
    @Config(qualifiers = "h1600dp") // tall enough for every row of the home to be laid out
    fun bountyHomeListsCategoriesTeachersAndQuestionsAndACategoryListsItsOwn() {
        val home = open(BountyQuestionActivity::class.java) { CommunityIntentHelper.goBountyQuestion(it) }
        awaitMain { "今年换工作合适吗？" in texts(home) && "玄机子" in texts(home) }
        assertTrue(texts(home).toString(), texts(home).containsAll(listOf("事业", "财运", "合婚", "老师排行榜", "悬赏提问", "下半年财运如何？", "我要提问")))

        // a category's icon opens the list of that category alone
        val cell = views(home.window.decorView).first { v ->
            v is ViewGroup && views(v).any { it is TextView && it.text == "财运" } && views(v).count { it.id == R.id.ivCategoryIcon } == 1
        }
        cell.findViewById<View>(R.id.ivCategoryIcon).performClick()
        val category = Robolectric.buildActivity(BountyQuestionActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        awaitMain { "下半年财运如何？" in texts(category) }
        assertTrue(texts(category).toString(), "今年换工作合适吗？" !in texts(category))
    }

    /** The bounty home's tool tiles open their modules through the central router: the first, 签到, the sign-in page. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun bountyHomesToolTileOpensItsModule() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(app, false) // as the splash does once consent is given: the community's ad listener
        signInAs(app, "u_asker1")
        val home = open(BountyQuestionActivity::class.java) { CommunityIntentHelper.goBountyQuestion(it) }
        if (ActivityStack.instance.topActivity !== home) ActivityStack.instance.pushActivity(home)
        awaitMain { views(home.window.decorView).any { it.id == R.id.ivToolImage } }
        views(home.window.decorView).first { it.id == R.id.ivToolImage }.performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }

    @Test
    fun teacherPageShowsAnswersAndAFollowShowsInTheFollowList() {
        val master = open(MasterCenterActivity::class.java) { CommunityIntentHelper.goMasterCenter(it, "t102", false) }
        awaitMain { "问题：我和男朋友八字合不合？" in texts(master) }
        assertTrue(texts(master).toString(), texts(master).containsAll(listOf("清风居士", "紫微斗数、合婚择日", "问题：今年换工作合适吗？")))
        val followButton = master.findViewById<TextView>(R.id.vMasterFollowBtn)
        followButton.performClick()
        awaitMain { followButton.text == "已关注" }

        val follows = open(FollowListActivity::class.java) { CommunityIntentHelper.goFollowList(it) }
        awaitMain { "清风居士" in texts(follows) }
        assertTrue(texts(follows).contains("紫微斗数、合婚择日"))
    }

    @Test
    fun invitingATeacherMarksThemInvited() {
        val invite = open(InviteAskActivity::class.java) { CommunityIntentHelper.goInviteAsk(it, "q1") }
        awaitMain { "云鹤先生" in texts(invite) }
        val row = views(invite.window.decorView).first { v ->
            v is ViewGroup && views(v).any { it is TextView && it.text == "云鹤先生" } && views(v).any { it.id == R.id.vInviteAskBtn }
                && views(v).count { it.id == R.id.vInviteAskBtn } == 1
        }
        val button = row.findViewById<TextView>(R.id.vInviteAskBtn)
        button.performClick()
        awaitMain { button.text == "已邀请" }
        assertTrue(!button.isEnabled)
    }

    @Test
    fun yuanbaoTopUpPaysTheChosenAmountAndAnUnpaidEndReturnsToTheCaller() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppConfigHolder.instance.appConfig = ElrevanAppConfig() // as ElreVanApplication does at start
        signInAs(app, "u_asker1")
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: Pair<Int, Intent?>? = null
        CommunityIntentHelper.goYuanBaoMain(caller, true) { code, data -> result = code to data }
        val opened = shadowOf(caller).nextStartedActivityForResult
        val yuanbao = Robolectric.buildActivity(YuanBaoMainActivity::class.java, opened.intent).setup().get()
        awaitMain { "0.00" in texts(yuanbao) }
        assertTrue(texts(yuanbao).toString(), texts(yuanbao).containsAll(listOf("50 元宝\n¥50.00", "1500 元宝\n¥1500.00", "立即支付 ¥50.00", "元宝明细")))

        // the bar's 元宝明细 opens the coin detail: the balance and the records (none: nothing is ever bought)
        yuanbao.findViewById<TopBarView>(R.id.vYuanBaoTopBarView).rightContainer.performClick()
        val detail = Robolectric.buildActivity(YuanBaoDetailActivity::class.java, shadowOf(yuanbao).nextStartedActivity).setup().get()
        awaitMain { "0.00" in texts(detail) }
        assertTrue(texts(detail).toString(), "元宝明细" in texts(detail))

        views(yuanbao.window.decorView).first { it is TextView && it.text == "100 元宝\n¥100.00" }.performClick()
        yuanbao.findViewById<TextView>(R.id.vYuanBaoPayBtn).performClick()
        val pay = shadowOf(yuanbao).nextStartedActivityForResult
        val params = pay.intent.getSerializableExtra("com_velviria_pay_intent_params") as PayParams
        assertEquals(listOf("103580011"), params.products.map { it.id })
        assertEquals(100f, params.customAmount)

        // the pay screen ends unpaid: the top-up page closes and hands the caller 10086 with the failure
        shadowOf(yuanbao).receiveResult(pay.intent, Activity.RESULT_OK, Intent().putExtra("pay_status", 3))
        assertTrue(yuanbao.isFinishing)
        shadowOf(caller).receiveResult(opened.intent, shadowOf(yuanbao).resultCode, shadowOf(yuanbao).resultIntent)
        assertEquals(10086, result?.first)
        assertEquals(3, result?.second?.getIntExtra("pay_status", 0))
    }

    @Test
    @Config(qualifiers = "h1600dp") // tall enough for every answer row to be laid out
    fun questionDetailShowsTheAnswersTheirRepliesAndCountsALike() {
        val detail = open(QuestionDetailActivity::class.java) { CommunityIntentHelper.goQuestionDetail(it, "q1") }
        awaitMain { "先稳住，明年春天再动。" in texts(detail) }
        assertTrue(texts(detail).toString(), texts(detail).containsAll(listOf("小明 · 事业", "今年换工作合适吗？", "今年流年利于变动，下半年换工作更顺。", "展开 1 条回复")))
        val list = detail.findViewById<RecyclerView>(R.id.vQuestionDetailList)
        fun row(content: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> views(r).any { it is TextView && it.text == content } }

        row("今年流年利于变动，下半年换工作更顺。").findViewById<View>(R.id.QuestionDetailItemSingleAnswerLlShowHideReply).performClick()
        awaitMain { "谢谢老师" in texts(detail) }
        row("先稳住，明年春天再动。").findViewById<View>(R.id.QuestionDetailItemSingleAnswerTvLike).performClick()
        awaitMain { row("先稳住，明年春天再动。").findViewById<TextView>(R.id.QuestionDetailItemSingleAnswerTvLike).text == "1" }

        // 打赏 an answer: the coins asked for go to the server, which says the balance does not cover them
        row("先稳住，明年春天再动。").findViewById<View>(R.id.QuestionDetailItemSingleAnswerTvReward).performClick()
        val reward = ShadowAlertDialog.getLatestAlertDialog()
        views(reward.window!!.decorView).filterIsInstance<EditText>().single().setText("10")
        reward.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { ShadowToast.showedToast("元宝余额不足") }
    }

    @Test
    fun userPageShowsTheChartAndTheQuestionsWithTheirState() {
        val archive = CommonRecordInfoBean(name = "小明", gender = "1", birthday = "1990-05-20 08:30:00")
        val user = open(UserCenterActivity::class.java) { CommunityIntentHelper.goUserCenter(it, "u_asker1", archive) }
        awaitMain { "问题：下半年财运如何？" in texts(user) }
        assertTrue(texts(user).toString(), texts(user).containsAll(listOf("八字：庚午 辛巳 乙酉 庚辰", "问题：今年换工作合适吗？", "进行中", "求助中")))
    }

    @Test
    fun chartPageFromAChatArchiveShowsTheBaZiAndOnATapTheZiWeiChart() {
        val record = CommunityRecordModel().apply { name = "小明"; gender = "1"; birthday = "1990-05-20 08:30:00" }
        val chart = open(CheckVellaVexActivity::class.java) { CommunityIntentHelper.goVellaVexCheck(it, isShowBaZi = true, recordModel = record.toRecordModel()) }
        awaitMain { texts(chart).any { "年柱" in it } }
        assertTrue(texts(chart).toString(), texts(chart).any { it.startsWith("小明\n年柱 庚午　月柱 辛巳　日柱 乙酉　时柱 庚辰") })
        chart.findViewById<View>(R.id.vCheckPanTabZiWei).performClick()
        awaitMain { texts(chart).any { it.startsWith("小明\n命宫 ") } }
    }

    @Test
    fun hePanPageFromAChatArchiveShowsBothPeoplesBaZi() {
        val record = CommunityRecordModel().apply {
            nameA = "小红"; genderA = "0"; birthdayA = "1995-03-02 10:00:00"; nameB = "阿强"; genderB = "1"; birthdayB = "1993-11-11 22:00:00"
        }
        val hePan = open(CheckHePanActivity::class.java) { CommunityIntentHelper.goHePanCheck(it, isShowBaZi = true, recordModel = record.toRecordModel()) }
        awaitMain { texts(hePan).any { "年柱" in it } }
        val chart = texts(hePan).first { "年柱" in it }
        assertTrue(chart, chart.startsWith("小红\n年柱 ") && "\n\n阿强\n年柱 " in chart)
        hePan.findViewById<View>(R.id.vCheckPanTabZiWei).performClick()
        awaitMain { texts(hePan).any { it.startsWith("小红\n命宫 ") && "\n\n阿强\n命宫 " in it } }
    }

    @Test
    fun askPageForATeacherShowsTheCategoriesAndItsExamplesAndGoesOnToPay() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(app, false) // as the splash does once consent is given: the archive picker's callback
        UserArchivesManager.getInstance().saveRecordFromModel(app, RecordModel().apply { setId("r1"); setName("小明"); setGender("1"); setBirthday("1990-05-20 08:30:00") })
        val ask = open(BountyPublishActivity::class.java) { CommunityIntentHelper.goBountyPublishForTeacher(it, "t101") }
        awaitMain { "工作中小人多怎么办" in texts(ask) }
        assertTrue(texts(ask).toString(), texts(ask).containsAll(listOf("小明", "事业", "财运", "合婚", "面相手相")) && "全部" !in texts(ask) && "明年事业运势如何" !in texts(ask))
        // 合婚 takes the partner's archive from the archives; the asker's own archive is kept
        fun category(name: String) = (views(ask.window.decorView).first { it is TextView && it.text.toString() == name }.parent.parent as View).performClick()
        category("合婚")
        ask.findViewById<View>(R.id.vBountyPublishPartnerArchive).performClick()
        val picker = shadowOf(ask).nextStartedActivityForResult.intent
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("archive", ContactArchive("小红", 795_000_000_000L, 0)))
        assertEquals("小红", ask.findViewById<TextView>(R.id.vBountyPublishPartnerArchive).text)
        assertEquals("小明", UserArchivesManager.getInstance().getRecord().name)
        category("事业")
        awaitMain { "工作中小人多怎么办" in texts(ask) }
        ask.findViewById<View>(R.id.vBountyPublishSimilarChange).performClick()
        awaitMain { "明年事业运势如何" in texts(ask) }
        (views(ask.window.decorView).first { it is TextView && it.text == "明年事业运势如何" }.parent as View).performClick()
        assertEquals("# 明年事业运势如何 ", texts(ask).first { it.startsWith("# ") })

        ask.findViewById<View>(R.id.vBountyPublishNext).performClick()
        val pay = shadowOf(ask).nextStartedActivityForResult.intent
        assertEquals(BountyPublishPayActivity::class.java.name, pay.component?.className)
        assertEquals("事业", (pay.getSerializableExtra("CATEGORY_BEAN") as BountyQuestionAskCategoryBean).name)
        assertEquals("t101", pay.getStringExtra("TEACHER_ID"))

        // the pay page shows the question and the coin balance; a bounty the balance can't cover leads to the top-up
        val payPage = Robolectric.buildActivity(BountyPublishPayActivity::class.java, pay).setup().get()
        awaitMain { "元宝余额：0.00" in texts(payPage) }
        assertTrue(texts(payPage).toString(), texts(payPage).containsAll(listOf("事业", pay.getStringExtra("CONTENT"), "小明")))
        payPage.findViewById<EditText>(R.id.vBountyPayAmount).setText("20")
        start.Screens.click(R.id.vBountyPayBtn)
        start.Screens.click(R.id.vYuanBaoNotEnoughSureTv)
        assertEquals(YuanBaoMainActivity::class.java.name, shadowOf(payPage).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun theCommunityEntryOpensTheTeacherApplyPageWithTheUsersToken() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(app, false) // as the splash does once consent is given: the community's web pages
        signInAs(app, "u_asker1")
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FunctionJumpController.instance.openModule(home, JumpRoutes.communityHome, null)
        val page = Robolectric.buildActivity(WzWebBrowserActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        val url = shadowOf(web(page.window.decorView)!!).lastLoadedUrl
        assertTrue(url, url.startsWith(ApiHost.instance.host + "/appone/laoshiruzhu/index?token=tk-u_asker1&app_name="))
    }
    /** Choosing the teacher identity while the certification check fails shows the error; no one is sent to certify. */
    @Test
    fun aFailedCertificationCheckShowsItsErrorAndSendsNoOneToCertify() {
        signInAs(ApplicationProvider.getApplicationContext(), "u_asker1")
        BackendServer.route("GET", "/bounty/teacher/certified") { BackendResponse.error(503, "服务繁忙") }
        val home = open(BountyQuestionActivity::class.java) { CommunityIntentHelper.goBountyQuestion(it) }
        home.findViewById<View>(R.id.tvBountyQuestionChangeIdentity).performClick() // the identity switch of the home's bar
        Screens.idle()
        ShadowToast.reset()
        Screens.windows().firstNotNullOf { it.findViewById<View>(R.id.vIdentity_TeacherLayout) }.performClick()
        awaitMain { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("HTTP 503"))
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun aSignInSignsTheCommunitysRequestsAndASignOutDropsTheTokenAndTheArchive() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CommunityLibManager.getInstance().initHttpParams(home) // as the home page does (HomeViewModel.initCommunity)
        CommunityLibManager.getInstance().addUserIdentityReceiver(home)
        signInAs(app, "u_fan1", "小芳")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("tk-u_fan1", HttpRequests.getInstance().getCommonHeaders().get("access-token"))
        UserArchivesManager.getInstance().saveRecordFromModel(app, RecordModel().apply { setId("r9"); setName("小芳") })

        UserManager.getInstance().logout(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, HttpRequests.getInstance().getCommonHeaders().get("access-token"))
        assertEquals(null, UserArchivesManager.getInstance().getRecord().name)
    }
}
