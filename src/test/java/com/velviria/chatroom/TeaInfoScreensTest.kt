package com.velviria.chatroom

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.route.ArouterNavigator
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import backend.BackendResponse
import backend.BackendServer
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.CommunityHttpParamsManager
import com.velviria.chatroom.code.ui.chat.ChatActivity
import com.velviria.chatroom.code.ui.pay.model.TeacherInfoResult
import com.velviria.chatroom.code.ui.teainfo.EvaluateActivity
import com.velviria.chatroom.code.ui.teainfo.RewardTeacherActivity
import com.velviria.chatroom.code.ui.teainfo.SerManageActivity
import com.velviria.chatroom.code.ui.teainfo.TeaHomePageActivity
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.chatroom.code.viewModel.TeaInfoViewModel
import com.velviria.chatroom.tim.code.convert.TIMAskCommentModel
import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import user.signInAs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TeaInfoScreensTest {

    @get:Rule
    val backend = BackendRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Frames come only as the clock moves (the page re-lays its header on each app-bar offset). */
    private fun shows(page: TeaHomePageActivity, vararg wanted: String) = shows({ texts(page.window.decorView) }, *wanted)

    private fun shows(texts: () -> List<String>, vararg wanted: String) = awaitMain {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        texts().containsAll(wanted.toList())
    }

    private fun signIn(user: String) {
        signInAs(app, user)
        CommunityHttpParamsManager.syncAccessToken() // as the login broadcast does
        ArouterNavigator.init(app)
    }

    /** Signed in as [user], the teacher t1001's home page, opened as the chat room's teacher strip and avatars open it. */
    private fun teacherPage(user: String): TeaHomePageActivity {
        ShadowChoreographer.setPaused(true)
        signIn(user)
        CommunityIntentHelper.goTeacherHome(app, "t1001")
        return Robolectric.buildActivity(TeaHomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Opened as the host opens a screen, the teacher page shows the teacher and goes idle (it lays its header out only when the height changes). */
    @Test
    fun theTeacherPageGoesIdle() {
        signIn("20015")
        CommunityIntentHelper.goTeacherHome(app, "t1001")
        val page = start.Screens.next()!!
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 15_000
        // one task at a time, so that a page asking for a layout on every frame fails here rather than hang
        while (!looper.isIdle || "玄清" !in texts(page.window.decorView)) {
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
            assertTrue("the page never goes idle", System.currentTimeMillis() < deadline)
        }
    }

    @Test
    fun theTeacherPageShowsTheTeacherTheirServicesAndFollowsThem() {
        val page = teacherPage("20011")
        shows(page, "玄清", "资深命理师", "从业12年", "擅长八字命理与流年运势分析", "八字详批", "流年运势", "关注")

        page.findViewById<View>(R.id.vFollowBtn).performClick()
        shows(page, "已关注")

        page.findViewById<View>(R.id.tv_consult).performClick()
        assertEquals(ChatActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /** An intro reload that fails keeps the teacher's row first, so a category's services still go in after the categories. */
    @Test
    fun aFailedIntroReloadKeepsTheTeacherRow() {
        val page = teacherPage("20014")
        shows(page, "玄清", "八字详批")
        val model = ViewModelProvider(page).get(TeaInfoViewModel::class.java)
        BackendServer.route("GET", "/consult/teacher/home") { BackendResponse.error(500, "服务器繁忙") }
        var done = false
        model.changeIntro {}
        model.changeCategory(SerCategoryResult()) { done = true }
        awaitMain { done }
        assertTrue(model.items[0] is TeaInfoResult && model.items[2] is TeaServiceListResult)
    }

    @Test
    fun theUserEvaluatesAConsultWithLabelsAndWords() {
        signIn("20012")
        // The chat's invitation to evaluate opens the form with its order and teacher.
        val invite = TIMAskCommentModel("a1", "C9001", "99.00", TeacherInfoResult("t1001", "玄清", ""))
        ArouterNavigator.navigate("/chatroom/private_consult_evaluate", Bundle().apply { putSerializable("CHAT_INVITE_COMMENT_DATA", invite) })
        val form = Robolectric.buildActivity(EvaluateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitMain { texts(form.window.decorView).containsAll(listOf("玄清", "非常满意", "分析专业", "回复及时")) }

        val labels = form.findViewById<ViewGroup>(R.id.vEvaTeaLabelRv)
        labels.getChildAt(1).performClick()
        val input = form.findViewById<EditText>(R.id.vEvaTeaInputEt)
        assertEquals("回复及时，", input.text.toString())
        input.append("讲得很清楚")
        form.findViewById<View>(R.id.vEvaTeaSubmitBtn).performClick()
        awaitMain { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertEquals(5, shadowOf(form).resultIntent.getIntExtra("RATING_SCORE", 0))
        assertTrue(input.text.isEmpty())
    }

    /** A draft left with three stars comes back with three stars and their words, not the default's. */
    @Test
    fun theEvaluateDraftKeepsItsRatingText() {
        signIn("20012")
        val invite = TIMAskCommentModel("a1", "C9002", "99.00", TeacherInfoResult("t1001", "玄清", ""))
        ArouterNavigator.navigate("/chatroom/private_consult_evaluate", Bundle().apply { putSerializable("CHAT_INVITE_COMMENT_DATA", invite) })
        val intent = shadowOf(app).nextStartedActivity
        val first = Robolectric.buildActivity(EvaluateActivity::class.java, intent).setup()
        awaitMain { "非常满意" in texts(first.get().window.decorView) }
        first.get().findViewById<RatingBar>(R.id.vEvaTeaRatingBar).rating = 3f
        first.get().findViewById<EditText>(R.id.vEvaTeaInputEt).setText("还没想好")
        first.pause().stop().destroy()
        val form = Robolectric.buildActivity(EvaluateActivity::class.java, intent).setup().get()
        awaitMain { "还没想好" in texts(form.window.decorView) }
        assertTrue("一般" in texts(form.window.decorView))
    }

    /** 随喜: the teacher page opens the reward page, and an amount opens the reward order to pay it. */
    @Test
    fun theUserRewardsTheTeacher() {
        val page = teacherPage("20013")
        shows(page, "玄清", "随喜")
        page.findViewById<View>(R.id.tv_give).performClick()
        val reward = Robolectric.buildActivity(RewardTeacherActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue("玄清" in texts(reward.window.decorView))
        reward.findViewById<EditText>(R.id.vRewardAmount).setText("6")
        reward.findViewById<View>(R.id.vRewardNow).performClick()
        shows({ start.Screens.screenTexts() }, "6.0")
    }

    /** 服务管理 on a teacher's own page: a service taken offline there shows 上架, and the page is told. */
    @Test
    fun theTeacherTakesAServiceOffline() {
        val page = teacherPage("t1001")
        shows(page, "服务管理")
        page.findViewById<View>(R.id.vTeaInfoSerManager).performClick()
        val started = shadowOf(page).nextStartedActivityForResult
        val manager = Robolectric.buildActivity(SerManageActivity::class.java, started.intent).setup().get()
        val list = manager.findViewById<ViewGroup>(R.id.vSerManageRv)
        shows({ texts(list) }, "命理", "八字详批", "流年运势", "下架")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' 0.5 s click guard
        list.findViewById<View>(R.id.vSerManageStatus).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "操作成功" }
        shows({ texts(list) }, "上架")
        assertEquals(Activity.RESULT_OK, shadowOf(manager).resultCode)
    }
}
