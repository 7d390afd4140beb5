package com.velviria.chatroom

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.route.ArouterNavigator
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.chatroom.code.ui.list.ConversationListActivity
import com.velviria.chatroom.code.ui.pay.ChatOrderManagerActivity
import com.tencent.imsdk.v2.V2TIMLocalServer
import com.tencent.imsdk.v2.V2TIMManager
import com.velviria.chatroom.code.ui.teainfo.SerIntroActivity
import com.velviria.chatroom.code.ui.teainfo.TeaHomePageActivity
import com.wz.platform.home.util.HeaderInitializer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import start.Screens
import user.signInAs
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatServiceScreensTest {

    @get:Rule
    val backend = BackendRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun signIn(user: String) {
        signInAs(app, user)
        ArouterNavigator.init(app)
        // What the home page does on a login: the user's token goes with every request.
        HeaderInitializer.setAccessTokenHeaders()
    }

    private fun shows(root: View, vararg wanted: String) = awaitMain {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Screens.texts(root).containsAll(wanted.toList())
    }

    @Test
    fun theMessageListShowsATeachersMessageAndATapOpensTheChat() {
        ChatRoomSdk().init(app, 1600048031)
        signIn("20031")
        awaitMain { V2TIMManager.getInstance().loginUser == "20031" }
        // a teacher no other test chats with (an open chat marks its own teacher's messages read)
        V2TIMLocalServer.sendAs("t1002", "明心", "20031", V2TIMManager.getMessageManager().createTextMessage("你好，请问想问什么"))

        CommunityIntentHelper.goMessageList(false)
        val list = Robolectric.buildActivity(ConversationListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shows(list.window.decorView, "明心", "你好，请问想问什么", "1")

        list.findViewById<View>(R.id.vConversationName).let { it.parent.parent as View }.performClick()
        assertEquals("com.velviria.chatroom.code.ui.chat.ChatActivity", shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theTeacherPageOpensTheServiceStatement() {
        ShadowChoreographer.setPaused(true)
        signIn("20021")
        CommunityIntentHelper.goTeacherHome(app, "t1001")
        val page = Robolectric.buildActivity(TeaHomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shows(page.window.decorView, "服务介绍")

        page.findViewById<View>(R.id.vTeaInfoSerIntro).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SerIntroActivity::class.java.name, started.component?.className)
        val intro = Robolectric.buildActivity(SerIntroActivity::class.java, started).setup().get()
        shows(intro.window.decorView, "服务须知", "下单后老师将在服务时长内为你解答，服务结束后可以评价老师。",
            "选择服务", "付款下单", "确认服务内容与价格后付款", "评价老师")
    }

    /** A consult the user made to pay for (as the pay dialog makes it), straight on the backend. */
    private fun makeConsult(user: String, serviceId: String) {
        val c = URL("http://127.0.0.1:${System.getProperty("backend.port")}/consult/order/create").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("access-token", "tk-$user")
        c.outputStream.use { it.write("teacher_service_id=$serviceId".toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    @Test
    fun theOrderManagerListsTheUsersUnpaidConsult() {
        signIn("20022")
        makeConsult("20022", "s1")
        ArouterNavigator.navigate("/chatroom/chat_order_manage")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ChatOrderManagerActivity::class.java.name, started.component?.className)
        val orders = Robolectric.buildActivity(ChatOrderManagerActivity::class.java, started).setup().get()
        shows(orders.window.decorView, "玄清", "八字详批", "99.00元", "去支付")
    }
}
