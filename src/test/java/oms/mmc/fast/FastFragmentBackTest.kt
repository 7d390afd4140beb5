package oms.mmc.fast

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.fast.base.BaseCommonActivity
import oms.mmc.fast.base.BaseFastFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FastFragmentBackTest {

    class FastPage : BaseFastFragment<ViewBinding>() {
        override fun createBinding(): ViewBinding = FrameLayout(requireContext()).let { v -> ViewBinding { v } }
        var loads = 0
        override fun initData() { loads++ }
    }

    class ComposePage : BaseComposeFragment() {
        @Composable
        override fun drawContent() {}
        var loads = 0
        override fun onLazyInit() { loads++ }
    }

    class FastPageActivity : BaseCommonActivity() {
        override fun getFragmentClass(): Class<*> = FastPage::class.java
    }

    class ComposePageActivity : BaseCommonActivity() {
        override fun getFragmentClass(): Class<*> = ComposePage::class.java
    }

    /** Back on a page holding two child entries closes the top child, not the page. */
    @Test
    fun backClosesTheTopChildOfAFastPage() = backClosesTheTopChild(FastPageActivity::class.java)

    /** The same holds for a compose page. */
    @Test
    fun backClosesTheTopChildOfAComposePage() = backClosesTheTopChild(ComposePageActivity::class.java)

    /** A fast page added hidden, as a tab host adds it, loads once when it is shown. */
    @Test
    fun fastPageAddedHiddenLoadsOnceWhenShown() =
        assertEquals(1, FastPage().also { showTwiceAfterAddingHidden(it) }.loads)

    /** A compose page added hidden sets its content once when it is shown. */
    @Test
    fun composePageAddedHiddenLoadsOnceWhenShown() =
        assertEquals(1, ComposePage().also { showTwiceAfterAddingHidden(it) }.loads)

    private fun showTwiceAfterAddingHidden(page: Fragment) {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = host.get().supportFragmentManager
        manager.beginTransaction().add(android.R.id.content, page).hide(page).commitNow()
        repeat(2) {
            manager.beginTransaction().show(page).commitNow()
            manager.beginTransaction().hide(page).commitNow()
        }
        // the page's recomposer ends on the main looper: left pending, later compose tests would never go idle
        host.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun backClosesTheTopChild(type: Class<out BaseCommonActivity>) {
        val activity = Robolectric.buildActivity(type).setup().get()
        val page = activity.supportFragmentManager.fragments.single { it is SupportFragment }
        repeat(2) { page.childFragmentManager.beginTransaction().add(Fragment(), "child$it").addToBackStack(null).commit() }
        page.childFragmentManager.executePendingTransactions()
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(1, page.childFragmentManager.backStackEntryCount)
        assertTrue(page.isAdded && !activity.isFinishing)
    }
}
