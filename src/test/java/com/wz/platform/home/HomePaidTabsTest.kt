package com.wz.platform.home

import android.os.Bundle
import android.widget.FrameLayout
import backend.BackendRule
import com.wz.platform.home.ui.fragment.HomePaidServiceFragment
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screens

/** The paid home's tabs (HomeTabsManager's default list), each in a host as HomeActivity's pager holds it. */
@RunWith(RobolectricTestRunner::class)
class HomePaidTabsTest {
    @get:Rule val backend = BackendRule()

    class Host : SupportActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    /** The service tab shows the blocks of its ad page (593) from the server. */
    @Test
    fun serviceTabShowsItsPage() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, HomePaidServiceFragment()).commitNow()
        BackendRule.awaitMain { "开通会员" in Screens.texts(host.window.decorView) }
        assertTrue(Screens.texts(host.window.decorView).contains("会员专享"))
    }
}
