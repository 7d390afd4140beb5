package oms.mmc.fu

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendResponse
import backend.BackendRule
import backend.BackendServer
import com.wz.platform.home.controler.FunctionJumpController
import config.api.JumpRoutes
import oms.mmc.fu.ui.activity.LfDetailActivity
import oms.mmc.fu.ui.activity.LfHomeActivity
import oms.mmc.fu.view.FyWishInputView
import oms.mmc.fu.view.LingFuLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Screens
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class AmuletDetailTest {
    @get:Rule val backend = BackendRule()

    /** Runs the main looper, with its clock (animations, delays), until [condition] holds. */
    private fun passUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun askForAnAmuletThenWriteItsWish() {
        // the module lf_detail with the amulet's id
        FunctionJumpController.instance.openModule(ApplicationProvider.getApplicationContext(), JumpRoutes.lfDetail, "1")
        assertTrue(Screens.next() is LfDetailActivity)
        passUntil { "招财符" in Screens.screenTexts() }
        passUntil { Screens.screenTexts().any { it.matches(Regex("已有\\d+人请此符")) } }

        // 请符 on the last page: the copy is made on the server and the wish editor opens
        passUntil { Screens.find<TextView>(R.id.fy_fu_item_end_btn)?.isShown == true }
        Screens.click(R.id.fy_fu_item_end_btn)
        passUntil { Screens.find<FyWishInputView>(R.id.h) != null }
        Screens.find<FyWishInputView>(R.id.h)!!.setValue("张三")
        Screens.find<FyWishInputView>(R.id.i)!!.setValue("财源广进")
        Screens.click(R.id.m)
        // the birthday and address are left empty: the editor asks before saving
        assertTrue(Screens.texts(Screens.windows().last()).contains("还有内容没有填写，确定保存吗？"))
        val ok = ArrayList<android.view.View>().also { Screens.windows().last().findViewsWithText(it, "确定", android.view.View.FIND_VIEWS_WITH_TEXT) }
        ok.last().performClick()
        passUntil { "祈愿人：张三" in Screens.screenTexts() }
        assertTrue(ShadowToast.showedToast("心愿已保存"))
        // lf_mine: the user's own amulets now hold it
        FunctionJumpController.instance.openModule(ApplicationProvider.getApplicationContext(), JumpRoutes.lfMine, null)
        assertTrue(Screens.next() is LfHomeActivity)
        passUntil { "招财符\n招财进宝" in Screens.screenTexts() }
    }

    @Test
    fun amuletsOnOfferOpenThroughTheRouter() {
        // lf_main: the amulets on offer; a tap opens one
        FunctionJumpController.instance.openModule(ApplicationProvider.getApplicationContext(), JumpRoutes.lfMain, null)
        assertTrue(Screens.next() is LfHomeActivity)
        passUntil { "平安符\n出入平安" in Screens.screenTexts() }
        val row = ArrayList<android.view.View>().also { Screens.windows().last().findViewsWithText(it, "平安符", android.view.View.FIND_VIEWS_WITH_TEXT) }
        row.single().performClick()
        val detail = Screens.next()
        assertTrue(detail is LfDetailActivity && detail.intent.getStringExtra("extra_amulet_id") == "2")
    }

    /** A sideways fling on an amulet the user holds turns to the next page, the one that asks for a new amulet. */
    @Test
    fun flingOnAHeldAmuletTurnsThePage() {
        BackendServer.route("GET", "/dade/amulet/detail") {
            BackendResponse.json(mapOf("id" to "1", "name" to "招财符", "effect" to "招财进宝，助正财偏财，宜经商求财者请。", "effect_short" to "招财进宝",
                "image" to "http://${BackendServer.host}/dade/img/1.png", "pack" to null, "need_next_page" to false, "need_family" to false,
                "buy_num" to 1001, "users" to listOf(mapOf("list_id" to "1", "amulet_id" to "1", "status" to "qingfu", "expire_time" to 0))))
        }
        FunctionJumpController.instance.openModule(ApplicationProvider.getApplicationContext(), JumpRoutes.lfDetail, "1")
        val activity = Screens.next() as LfDetailActivity
        fun stage(v: View): LingFuLayout? = v as? LingFuLayout
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { stage(g.getChildAt(it)) } }
        passUntil { "1/1" in Screens.screenTexts() && stage(activity.window.decorView)?.isReady() == true }
        val layout = stage(activity.window.decorView)!!
        val page = Screens.find<View>(R.id.FuDetailItemSingle)!!.parent as View
        assertTrue(page.isClickable && page.width > 0 && page.height > 0)
        assertFalse(Screens.find<View>(R.id.fy_fu_item_end_btn)?.isShown == true)

        // the finger lands on the amulet and sweeps to the left
        val at = IntArray(2).also { page.getLocationInWindow(it) }
        val origin = IntArray(2).also { layout.getLocationInWindow(it) }
        val x = at[0] - origin[0] + page.width * 0.8f
        val y = at[1] - origin[1] + page.height / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, ms: Long, dx: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, action, x + dx, y, 0))
        send(MotionEvent.ACTION_DOWN, 0, 0f)
        for (i in 1..5) send(MotionEvent.ACTION_MOVE, i * 10L, -i * 40f)
        send(MotionEvent.ACTION_UP, 60, -240f)
        passUntil { Screens.find<View>(R.id.fy_fu_item_end_btn)?.isShown == true }
    }
}
