package com.velviria.chatroom

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import app.archive.ArchiveRecordMapper
import app.home.promo.PlatformInitializer
import app.region2.ContactArchiveManager
import app.route.ArouterNavigator
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import backend.BackendResponse
import backend.BackendServer
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.BountyConfig
import remoteconfig.RemoteConfig
import com.tencent.imsdk.v2.V2TIMManager
import com.velviria.chatroom.code.ui.chat.ChatActivity
import com.velviria.chatroom.code.ui.quickreply.QuickReplyActivity
import com.velviria.chatroom.code.ui.record.ChatRecordActivity
import com.velviria.chatroom.code.ui.setting.ChatSettingActivity
import oms.mmc.fastlist.view.TopBarView
import start.Screens
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.ui.activity.ArchiveAddOrSelectActivity
import com.wz.platform.home.util.GuidePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import user.signInAs

@RunWith(RobolectricTestRunner::class)
class ChatRoomTest {

    @get:Rule
    val backend = BackendRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val question = "最近适合换工作吗"
    private val reply = "你好，已收到你的问题：“最近适合换工作吗”，我正在为你分析，请稍候。"

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens a route as the community does (CommunityIntentHelper.goChat, goChatRecordList). */
    private fun <T : Activity> open(path: String, extra: String, type: Class<T>): T {
        ArouterNavigator.init(app)
        ArouterNavigator.navigate(path, Bundle().apply { putString(extra, "t1001") })
        return Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** The user signs in (and to the IM), opens the chat with the teacher and sends a question (if ask). */
    private fun chat(user: String, ask: Boolean = true): ChatActivity {
        ChatRoomSdk().init(app, 1600048031)
        signInAs(app, user)
        awaitMain { V2TIMManager.getInstance().loginUser == user }
        val chat = open("/chatroom/chat", "CONSULT_UID", ChatActivity::class.java)
        awaitMain { "玄清" in texts(chat.window.decorView) }
        if (!ask) return chat
        chat.findViewById<EditText>(R.id.et_content).setText(question)
        chat.findViewById<View>(R.id.tv_send).performClick()
        awaitMain { reply in texts(chat.findViewById(R.id.recycler_view)) }
        return chat
    }

    @Test
    fun theUserSendsATextInTheChatRoomAndTheTeacherAnswers() {
        val chat = chat("20002")
        assertTrue(texts(chat.window.decorView).containsAll(listOf("马上下单", "发送档案", "提醒老师上线", question)))
        // The teacher's notice of the free messages left refreshes the consult: 3 free, 2 left.
        val input = chat.findViewById<EditText>(R.id.et_content)
        awaitMain { input.hint.toString() == "还可免费发送2条消息" }
    }

    @Test
    fun theChatRecordListsTheConversation() {
        chat("20003")
        val record = open("/chatroom/chat_record_list", "CONSULT_ID", ChatRecordActivity::class.java)
        awaitMain { reply in texts(record.window.decorView) }
        assertEquals(listOf(question, reply).sorted(), texts(record.window.decorView).filter { it == question || it == reply }.sorted())
    }

    /** 发送档案: the user picks a saved archive and its record card shows in the chat. */
    @Test
    fun theUserSendsAnArchiveAndItsCardShows() {
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(app, false) // as the splash does once consent is given
        val chat = chat("20004", ask = false)
        var added = false
        ContactArchiveManager.getInstance().addContact(ArchiveRecordMapper.toRecordModel(ContactArchive("李四", 642_000_000_000L, 1))) { ok, _ -> added = ok }
        awaitMain { added }
        chat.findViewById<View>(R.id.vSendRecord).performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ArchiveAddOrSelectActivity::class.java, started.intent).setup().get()
        awaitMain { Screens.clickable(picker.window.decorView, "李四") != null }
        Screens.clickable(picker.window.decorView, "李四")!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(chat).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        awaitMain { "李四" in texts(chat.findViewById(R.id.recycler_view)) }
    }

    /** Opened from the user's bounty question (with the switches on online), the chat shows that question. */
    @Test
    fun aChatOpenedFromAQuestionShowsTheQuestion() {
        BackendServer.route("GET", RemoteConfig.CONFIG_PATH) {
            BackendResponse.data(mapOf("bounty_community_switch" to "1", "bounty_history_question_switch" to "1"))
        }
        RemoteConfig.getInstance().setHost("generalapi.${BackendServer.host}") // as PlatformInitializer does at start
        var fetched = false
        RemoteConfig.getInstance().fetch("bounty_community_switch", "0") { fetched = true }
        awaitMain { fetched }
        BountyConfig.setShowNewUserGuide(false) // the guide was seen on an earlier visit
        ChatRoomSdk().init(app, 1600048031)
        signInAs(app, "20007")
        awaitMain { V2TIMManager.getInstance().loginUser == "20007" }
        ArouterNavigator.init(app)
        CommunityIntentHelper.goChat(app, "t1001", "ask_append", "q1")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitMain { "今年换工作合适吗？" in Screens.texts(chat.window.decorView).also { Screens.idle() } }
    }

    /** Taps the text on the topmost window (a dialog's or popup's button). */
    private fun tap(text: String) {
        Screens.idle()
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        Screens.windows().asReversed().firstNotNullOf { find(it) }.performClick()
        Screens.idle()
    }

    /** The top bar's settings: deleting the chat record clears it on the IM; the chat closes, and reopened shows none. */
    @Test
    fun theUserDeletesTheChatRecordInTheSettings() {
        val chat = chat("20005")
        chat.findViewById<TopBarView>(R.id.vTopBarView).rightContainer!!.getChildAt(0).performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        val setting = Robolectric.buildActivity(ChatSettingActivity::class.java, started.intent).setup().get()
        assertTrue(texts(setting.window.decorView).containsAll(listOf("聊天设置", "咨询记录", "删除聊天记录")))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the 0.5 s click guard
        setting.findViewById<View>(R.id.vChatSettingDelete).performClick()
        tap("确定")
        awaitMain { setting.isFinishing }
        shadowOf(chat).receiveResult(started.intent, shadowOf(setting).resultCode, shadowOf(setting).resultIntent)
        assertTrue(chat.isFinishing)
        val again = open("/chatroom/chat", "CONSULT_UID", ChatActivity::class.java)
        awaitMain { "玄清" in texts(again.window.decorView) }
        assertFalse(question in texts(again.findViewById(R.id.recycler_view)))
    }

    /** The quick-reply panel's editor: a tap edits a reply, a long press deletes one. */
    @Test
    fun theTeacherEditsAndDeletesQuickReplies() {
        chat("20006", ask = false)
        val editor = open("/chatroom/quick_reply", "unused", QuickReplyActivity::class.java)
        val list = editor.findViewById<ViewGroup>(R.id.vQuickReplyRv)
        awaitMain { list.childCount == 2 }
        list.getChildAt(0).performClick()
        fun input(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        Screens.idle()
        Screens.windows().asReversed().firstNotNullOf { input(it) }.setText("您好，我是玄清")
        tap("OK")
        awaitMain { "您好，我是玄清" in texts(list) }
        list.getChildAt(1).performLongClick()
        tap("确定")
        awaitMain { texts(list) == listOf("您好，我是玄清") }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }
}
