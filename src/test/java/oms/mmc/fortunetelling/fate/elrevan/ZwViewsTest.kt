package oms.mmc.fortunetelling.fate.elrevan

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import oms.mmc.fortunetelling.fate.elrevan.ui.view.ZwGuidePayView
import backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZwViewsTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun guidePayCardShowsThePointPriceAndPays() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ZwGuidePayView(activity, null)
        var paid = 0
        view.setPayCallback { paid++ }
        activity.setContentView(view)
        val button = view.findViewById<TextView>(R.id.ZwGuidePayViewTvPayNow)
        // the order server's price of the one-yuan reading
        BackendRule.awaitMain { button.text.toString() == "¥1 立即解锁" }
        button.performClick()
        assertEquals(1, paid)
    }

    @Test
    fun weChatCallbackShowsTheSharedCardsInfo() {
        val intent = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
            oms.mmc.fortunetelling.fate.elrevan.wxapi.WXEntryActivity::class.java)
            .putExtra("_wxapi_command_type", 4).putExtra("_wxappextendobject_extInfo", "命盘分享")
        val activity = Robolectric.buildActivity(oms.mmc.fortunetelling.fate.elrevan.wxapi.WXEntryActivity::class.java, intent).create().get()
        assertEquals("命盘分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun customerServiceDialogShowsTheConfiguredNumber() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val dialog = oms.mmc.fortunetelling.fate.elrevan.ui.dialog.KeFuNumberDialog(activity)
        dialog.showDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // no remote value: the dialog's fallback number
        assertEquals("4000000000", dialog.findViewById<TextView>(R.id.tv_number).text.toString())
    }
}
