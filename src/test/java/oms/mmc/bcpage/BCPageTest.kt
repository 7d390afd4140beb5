package oms.mmc.bcpage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendRule
import oms.mmc.bcpage.base.BaseAdCollectionActivity
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdClickModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BCPageTest {

    @get:Rule
    val backend = BackendRule()

    class PageActivity : BaseAdCollectionActivity() {
        override fun getPageId(): String = "447"
    }

    @After
    fun tearDown() {
        BCPageConfig.adClickHandler = null
    }

    /** An ad page shows the blocks the ad server gives for it, and a tap on an entry reaches the app's click handler. */
    @Test
    fun pageShowsItsBlocksAndDispatchesTaps() {
        var clicked: AdClickModel? = null
        BCPageConfig.adClickHandler = { _, model -> clicked = model }
        val activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        val root = activity.window.decorView
        BackendRule.awaitMain { texts(root).contains("紫微排盘") }
        assertTrue(texts(root).containsAll(listOf("排盘测算", "实用工具", "黄历")))

        find(root) { it is TextView && it.text == "八字排盘" }!!.let { (it.parent as View).performClick() }
        assertEquals("""{"modulename":"bazi_entry"}""", clicked?.content)
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        find(root) { if (it is TextView && it.isShown) out.add(it.text.toString()); false }
        return out
    }
}
