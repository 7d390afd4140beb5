package com.wz.platform.home

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.pay2.PaySuccessNavigator
import backend.BackendRule
import app.activity.ActivityStack
import com.wz.platform.home.ui.dialog.CouponGuideUseDialog
import com.wz.platform.home.ui.dialog.PaySuccessGuideLoginDialog
import com.wz.platform.home.ui.dialog.MelteRioTeacherChatDialog
import android.widget.TextView
import com.wz.wz_bridge.WzFlutterActivity
import org.junit.Assert.assertEquals
import user.signInAs
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ARouterHolder
import start.Screens

/** The home part's dialogs that the program's own checks show. */
@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest {
    @get:Rule val backend = BackendRule()

    private fun View.holds(type: Class<*>): Boolean = type.isInstance(this) ||
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).any { g.getChildAt(it).holds(type) } } == true

    /** After a payment, the success page's dialog check asks a buyer who is not signed in to sign in. */
    @Test
    fun paySuccessAsksASignedOutBuyerToSignIn() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext()) // as the app's start does once privacy is agreed
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PaySuccessNavigator.startPaySuccessType1(host)
        Screens.start(shadowOf(host).nextStartedActivity)
        BackendRule.awaitMain { Screens.windows().any { it.holds(PaySuccessGuideLoginDialog::class.java) } }
    }

    /** The bounty guide (the service tab's dialog check, CouponGuideUseCheck) sends its 去提问 to the ask page (a Flutter page) through the central router. */
    @Test
    fun bountyGuideAsksOnTheAskPage() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext()) // as the app's start does once privacy is agreed
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        signInAs(host, "20044")
        if (ActivityStack.instance.topActivity !== host) ActivityStack.instance.pushActivity(host)
        CouponGuideUseDialog(host, 0).show()
        Screens.await { Screens.windows().any { Screens.clickable(it, "去提问") != null } }
        Screens.tap("去提问")
        assertEquals(WzFlutterActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    /** The teacher chat dialog shows the teacher's job title under the name and the tags on the message line. */
    @Test
    fun teacherChatDialogShowsTheJobTitleUnderTheName() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MelteRioTeacherChatDialog(host)
        dialog.show()
        BackendRule.awaitMain { dialog.findViewById<TextView>(R.id.vTeacherNameTv).text.toString() == "云鹤老师" }
        assertEquals("资深命理师", dialog.findViewById<TextView>(R.id.vTeacherServiceItemTv).text.toString())
        assertEquals("八字", dialog.findViewById<TextView>(R.id.vTeacherPersonalMessageTv).text.toString())
    }
}
