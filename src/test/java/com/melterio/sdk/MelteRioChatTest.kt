package com.melterio.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.util.LoginStore
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import com.google.gson.Gson
import com.melterio.sdk.code.dialog.LoadingDialog
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.ui.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import user.UserManager
import user.signInAs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MelteRioChatTest {

    @get:Rule
    val backend = BackendRule()

    private var loginAsked = false

    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    init {
        MelteRioSdk.init(ApplicationProvider.getApplicationContext(), object : ChatItemActionListener {
            override fun startPayment(activity: Activity?, productId: String?) {}
            override fun onQuickInfo(context: android.content.Context?, model: NormalQuickInfoModel?) {}
            override fun onPrizeClick(context: android.content.Context?, model: PrizeModel?) {}
            override fun openCustomerService(activity: Activity?) {}
            override fun onConsult(context: android.content.Context?, key: String?, value: String?) {}
            override fun onServerMessage(context: android.content.Context?, messageBean: ServerMessageModel?) {}
            override fun onLoginRequired(activity: Activity?) {
                loginAsked = true
            }
        })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString(), view.hint?.toString().orEmpty())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Signs the host's user in, and the SDK with it (each user gets rooms of their own). */
    private fun signIn(user: String) {
        signInAs(host, user)
        var signedIn: Boolean? = null
        MelteRioSdk.login(host, UserManager.getInstance().userId) { signedIn = it }
        awaitMain { signedIn != null }
        assertEquals(true, signedIn)
    }

    private fun openChat(): ChatActivity {
        MelteRioSdk.startChat(host, "t1001")
        val intent = shadowOf(host).nextStartedActivity
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        awaitMain { texts(chat.window.decorView).any { it.contains("玄清") } }
        return chat
    }

    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(com.melterio.sdk.R.id.et_content).setText(text)
        chat.findViewById<View>(com.melterio.sdk.R.id.tv_send).performClick()
    }

    @Test
    fun aSentMessageShowsWithTheTeachersReply() {
        signIn("10086")
        val chat = openChat()
        assertTrue(texts(chat.window.decorView).contains("玄清 | 资深命理师"))

        send(chat, "今年事业运怎么样")
        awaitMain { texts(chat.window.decorView).any { it.contains("已收到你的问题：“今年事业运怎么样”") } }
        val shown = texts(chat.window.decorView)
        assertTrue(shown.contains("今年事业运怎么样"))
        assertTrue(shown.contains("还可免费发送2条消息"))
    }

    @Test
    fun theFreeQuotaEndsTheRepliesAndTheChatNeedsSignIn() {
        MelteRioSdk.startChat(host, "t1001")
        assertTrue(loginAsked)
        assertNull(shadowOf(host).nextStartedActivity)

        signIn("10087")
        val chat = openChat()
        for (i in 1..3) {
            send(chat, "问题$i")
            awaitMain { texts(chat.window.decorView).any { it.contains("“问题$i”") } }
        }
        send(chat, "问题4")
        awaitMain { texts(chat.window.decorView).contains("免费消息已用完，购买服务后可继续咨询") }
        assertTrue(texts(chat.window.decorView).none { it.contains("“问题4”") })
        LoginStore.clearLogin()
    }

    @Test
    fun orderingWhileTheTeacherListsNoServiceLeavesNoLoadingDialog() {
        signIn("10088")
        MelteRioSdk.startChat(host, "t1")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        awaitMain { chat.roomHelper != null }
        chat.findViewById<View>(R.id.tv_orders_now).performClick()
        val popup = ShadowDialog.getLatestDialog()
        awaitMain { texts(popup.window!!.decorView).contains(chat.getString(R.string.chat_status_empty)) }
        popup.findViewById<View>(R.id.tv_order_now).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog() is LoadingDialog)
    }

    @Test
    fun theServiceCountdownStopsWithTheChatScreen() {
        signIn("10089")
        MelteRioSdk.startChat(host, "t1001")
        val controller = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val chat = controller.get()
        awaitMain { chat.roomHelper != null }
        val info = Gson().fromJson("""{"service_end_at":${System.currentTimeMillis() / 1000 + 600},
            "service_list":[{}],"last_service":{"service_name":"八字详批"}}""", SendMsghighServiceInfoModel::class.java)
        (chat.roomHelper!!.components[MsgComponent::class.java] as MsgComponent).onMsgContent(info)
        val time = chat.findViewById<TextView>(R.id.tv_server_time)
        awaitMain { time.text.isNotEmpty() }
        controller.pause().stop().destroy()
        time.text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("", time.text.toString())
    }
}
