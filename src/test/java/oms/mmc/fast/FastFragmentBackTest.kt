package oms.mmc.fast

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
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
        override fun initData() {}
    }

    class ComposePage : BaseComposeFragment() {
        @Composable
        override fun drawContent() {}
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
