package oms.mmc.fortunetelling.fate.elrevan.home

import android.os.Bundle
import android.widget.FrameLayout
import backend.BackendRule
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeIndexFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screens

/** The Zi Wei home tabs (ElrevanHomeConfig's pages), each in a host as HomeActivity's pager holds it. */
@RunWith(RobolectricTestRunner::class)
class ZwHomeTabsTest {
    @get:Rule val backend = BackendRule()

    class Host : SupportActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    private fun show(tab: androidx.fragment.app.Fragment): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, tab).commitNow()
        return host
    }

    /** The home tab shows its title and the blocks of its ad page (447) from the server. */
    @Test
    fun indexTabShowsItsPage() {
        val host = show(ZwHomeIndexFragment())
        BackendRule.awaitMain { "紫微排盘" in Screens.texts(host.window.decorView) }
        val texts = Screens.texts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("首页", "排盘测算", "八字排盘", "实用工具", "会员专享")))
    }
}
