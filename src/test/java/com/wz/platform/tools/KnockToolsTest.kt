package com.wz.platform.tools

import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.endpoints.ApiEndpoints
import backend.BackendRule
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.wz.platform.tools.other.ToolBeadActivity
import com.wz.platform.tools.other.ToolWoodenFishActivity
import com.wz.platform.tools.util.ToolPrefs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import user.UserManager

@RunWith(RobolectricTestRunner::class)
class KnockToolsTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun playSounds() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60, 0) }
    }

    private fun knocks(type: String): String =
        OkGo.get<String>(ApiEndpoints.knockCountUrl).params("type", type).params("user_center_id", "u-7")
            .converter(com.lzy.okgo.convert.StringConvert()).adapt().execute().body() ?: ""

    /** Signed in, the wooden fish shows the account's total; taps count, and leaving uploads them. */
    @Test
    fun woodenFishCountsTapsOnTopOfTheAccountTotalAndUploadsThem() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val info = """{"user_id":"u-7","nickname":"小明","access_token":"tk","refresh_token":"rf"}"""
        UserManager.getInstance().saveLoginInfo(app, info, Gson().fromJson(info, TalvavanUserInFo::class.java))
        OkGo.post<String>(ApiEndpoints.knockCountUrl).params("type", "1").params("num", 120)
            .params("user_center_id", "u-7").adapt().execute()

        val controller = Robolectric.buildActivity(ToolWoodenFishActivity::class.java).setup()
        val page = controller.get()
        val total = page.findViewById<android.widget.TextView>(com.wz.platform.tools.R.id.total_num_view)
        val today = page.findViewById<android.widget.TextView>(com.wz.platform.tools.R.id.today_num_view)
        BackendRule.awaitMain { total.text.toString() == "过往累计\n120" }

        val fish = page.findViewById<android.view.View>(com.wz.platform.tools.R.id.wooden_fish_view)
        fish.performClick()
        fish.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("今天\n2", today.text.toString())
        assertEquals("过往累计\n122", total.text.toString())

        page.finish()
        BackendRule.awaitMain { page.isFinishing }
        BackendRule.awaitMain { ToolPrefs.instance.woodenFishLocalNum == 0L }
        assertEquals(true, knocks("1").contains("\"data\":122"))
        UserManager.getInstance().logout(app)
    }

    /** Signed out, each bead that settles under the finger counts once and is kept on the device. */
    @Test
    fun beadCountsEachSettledBeadAndKeepsItLocally() {
        val page = Robolectric.buildActivity(ToolBeadActivity::class.java).setup().get()
        val beads = page.findViewById<RecyclerView>(com.wz.platform.tools.R.id.bead_view)
        beads.fling(0, 4000)
        repeat(150) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        val today = page.findViewById<android.widget.TextView>(com.wz.platform.tools.R.id.today_num_view)
        assertEquals("今天\n1", today.text.toString())

        page.finish()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1L, ToolPrefs.instance.beadLocalNum)
    }
}
