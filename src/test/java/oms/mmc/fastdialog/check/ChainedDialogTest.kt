package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChainedDialogTest {

    private class Step(activity: FragmentActivity, val text: String?) : ChainedDialog(activity) {
        var popup: ConfirmPopupView? = null
        override fun createPopup(activity: FragmentActivity): BasePopupView? =
            text?.let { ConfirmPopupView(activity, 0).setTitleContent(it, it, null).also { p -> popup = p } }
    }

    /** The chain shows one popup at a time, in the order added; a step without a popup is skipped. */
    @Test
    fun showsStepsInOrderAndSkipsEmptyOnes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = Step(activity, "first")
        val empty = Step(activity, null)
        val last = Step(activity, "last")
        BaseMultiDialogManager.showWithBuilder(activity, "test") {
            BaseMultiDialogManager.Builder().addDialog(first).addDialog(empty).addDialog(last)
        }
        ShadowLooper.idleMainLooper()
        assertTrue(first.popup!!.isShow)
        assertTrue(first.popup!!.isAttachedToWindow)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("first", first.popup!!.titleTextView.text.toString())
        assertEquals(null, last.popup)

        first.popup!!.confirmTextView.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(first.popup!!.isShow)
        assertTrue(last.popup!!.isShow)
        assertEquals("last", last.popup!!.titleTextView.text.toString())
    }
}
