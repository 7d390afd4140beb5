package com.melterio.sdk

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendResponse
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import backend.BackendServer
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.widget.BaseListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import user.signInAs

/** The consult SDK's screens, each opened where the program opens it. */
@RunWith(RobolectricTestRunner::class)
class MelteRioScreensTest {

    @get:Rule
    val backend = BackendRule()

    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var paid: String? = null

    init {
        MelteRioSdk.init(ApplicationProvider.getApplicationContext(), object : ChatItemActionListener {
            override fun startPayment(activity: Activity?, productId: String?) {
                paid = productId
            }
            override fun onQuickInfo(context: Context?, model: NormalQuickInfoModel?) {}
            override fun onPrizeClick(context: Context?, model: PrizeModel?) {}
            override fun openCustomerService(activity: Activity?) {}
            override fun onConsult(context: Context?, key: String?, value: String?) {}
            override fun onServerMessage(context: Context?, messageBean: ServerMessageModel?) {}
            override fun onLoginRequired(activity: Activity?) {}
        })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    private fun signIn(user: String) {
        signInAs(host, user)
        var done: Boolean? = null
        MelteRioSdk.login(host, user) { done = it }
        awaitMain { done != null }
    }

    /** Starts what from started last, as the system would. */
    private inline fun <reified T : Activity> next(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get()

    private fun chat(user: String): ChatActivity {
        signIn(user)
        MelteRioSdk.startChat(host, "t1001")
        val chat = next<ChatActivity>(host)
        awaitMain { shown(chat).contains("玄清 | 资深命理师") }
        return chat
    }

    @Test
    fun homeListsTeachersByCategory() {
        MelteRioSdk.openHome(host)
        val list = next<com.melterio.sdk.code.ui.list.TeacherListActivity>(host)
        awaitMain { shown(list).containsAll(listOf("热门推荐", "命理", "情感", "玄清", "明心", "清风")) }
    }

    @Test
    fun teacherHomeShowsTheTeacherAndTheirServices() {
        // The page lays its header out again on each app-bar offset report, which comes with every
        // layout: frames come here only as the clock moves, one per 16 ms, as on a device.
        ShadowChoreographer.setPaused(true)
        MelteRioSdk.openTeacherHome(host, "t1002")
        val page = next<com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity>(host)
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            shown(page).containsAll(listOf("明心", "情感咨询", "老师服务"))
        }
    }

    @Test
    fun searchFindsTeachersByKeyword() {
        MelteRioSdk.handleGlobalType(host, "search_teacher")
        val search = next<com.melterio.sdk.code.ui.SearchTeacherActivity>(host)
        search.findViewById<EditText>(R.id.title).setText("风水")
        search.findViewById<View>(R.id.right).performClick()
        awaitMain { shown(search).contains("清风") }
        assertTrue(shown(search).none { it == "玄清" })
    }

    @Test
    fun messageListShowsTheConsultRooms() {
        chat("30001")
        MelteRioSdk.openList(host)
        val messages = next<com.melterio.sdk.code.ui.list.MessageListActivity>(host)
        awaitMain { shown(messages).containsAll(listOf("咨询消息", "服务消息", "玄清")) }
    }

    @Test
    fun ordersAndCouponsListWhatTheUserHas() {
        signIn("30002")
        MelteRioSdk.handleGlobalType(host, "order_list")
        val orders = next<com.melterio.sdk.code.ui.list.OrderListActivity>(host)
        awaitMain { shown(orders).containsAll(listOf("咨询室", "闪测", "暂无内容")) }
        MelteRioSdk.handleGlobalType(host, "coupon_list")
        val coupons = next<com.melterio.sdk.code.ui.coupon.CouponListActivity>(host)
        awaitMain { shown(coupons).containsAll(listOf("未使用", "已使用", "已过期", "暂无内容")) }
    }

    @Test
    fun settingsPinTheRoomAndOpenItsRecords() {
        val chat = chat("30003")
        chat.findViewById<View>(R.id.right).performClick()
        val settings = next<com.melterio.sdk.code.ui.chat.ChatSettingActivity>(chat)
        assertTrue(shown(settings).contains("玄清 | 资深命理师"))
        settings.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.silence_switch).isChecked = true
        awaitMain { shadowOf(settings).resultCode == Activity.RESULT_OK }
        assertEquals(1, shadowOf(settings).resultIntent.getIntExtra("isTop", 0))
        settings.findViewById<View>(R.id.rl_look).performClick()
        val records = next<com.melterio.sdk.code.ui.chat.ChatRecordActivity>(settings)
        awaitMain { shown(records).containsAll(listOf("咨询记录", "暂无内容")) }
    }

    @Test
    fun aRewardCreatesAnOrderThatTheHostPays() {
        val chat = chat("30004")
        chat.findViewById<View>(R.id.btn_reward).performClick()
        val reward = next<com.melterio.sdk.code.ui.chat.RewardActivity>(chat)
        awaitMain { shown(reward).contains("18元") }
        reward.findViewById<EditText>(R.id.custom_input).setText("8")
        reward.findViewById<View>(R.id.reward_now).performClick()
        awaitMain { paid != null }
        assertTrue(paid!!.startsWith("R"))
    }

    @Test
    fun aRewardAfterTheTypedAmountIsClearedPaysTheSelectedAmount() {
        val amounts = CopyOnWriteArrayList<String?>()
        BackendServer.route("POST", "/v1/order/reward") { req ->
            amounts += req.param("amount")
            BackendResponse.data(mapOf("out_trade_no" to "R${amounts.size}"))
        }
        val chat = chat("30006")
        chat.findViewById<View>(R.id.btn_reward).performClick()
        val reward = next<com.melterio.sdk.code.ui.chat.RewardActivity>(chat)
        awaitMain { shown(reward).contains("18元") }
        reward.findViewById<BaseListView>(R.id.money_list).recyclerView
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val input = reward.findViewById<EditText>(R.id.custom_input)
        input.setText("8")
        reward.findViewById<View>(R.id.reward_now).performClick()
        awaitMain { paid == "R1" }
        // The button takes one tap per half second.
        Thread.sleep(500)
        input.setText("")
        reward.findViewById<View>(R.id.reward_now).performClick()
        awaitMain { paid == "R2" }
        assertEquals(listOf("8", "18"), amounts)
    }

    @Test
    fun theWebPageGetsTheUserThroughItsBridge() {
        signIn("30005")
        MelteRioSdk.openUrl(host, "http://api.localhost/page")
        val web = next<com.melterio.sdk.code.ui.ChatWebActivity>(host)
        val webView = web.findViewById<WebView>(R.id.webView)
        val bridge = shadowOf(webView).getJavascriptInterface("MMCWKEventClient")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"methodName":"getUserInfo","callBackID":"7","params":"{}"}""")
        awaitMain { shadowOf(webView).lastLoadedUrl.startsWith("javascript:MMCWKEventWeb.callJsFunc('7'") }
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("\"userid\":\"u"))
    }
}
