package com.velviria.bountycommunity

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityStack
import app.home.promo.PlatformInitializer
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import com.velviria.bountycommunity.helpticket.activity.GetHelpTicketActivity
import com.wz.platform.home.ui.activity.SignInActivity
import com.wz.platform.home.util.GuidePreferences
import com.wz.platform.vip.ui.activity.VipPayVipWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import user.signInAs

@RunWith(RobolectricTestRunner::class)
class GetHelpTicketActivityTest {

    @get:Rule
    val backend = BackendRule()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheWaysToGetAHelpTicket() {
        val activity = Robolectric.buildActivity(GetHelpTicketActivity::class.java).setup().get()
        val root = activity.window.decorView
        runCatching { awaitMain { texts(root).contains("开通会员") } }
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("会员每月赠送 3 张求助券", "去开通", "每日签到", "去签到")))
    }

    /** 去签到 and 去开通 open the sign-in and VIP pages: their targets are modules of the central router. */
    @Test
    fun theWaysOpenTheSignInAndVipPages() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GuidePreferences.instance.isPrivacyAgreed = true
        PlatformInitializer.initAll(app, false) // as the splash does once consent is given: the community's taps go to the router
        signInAs(app, "20031")
        val activity = Robolectric.buildActivity(GetHelpTicketActivity::class.java).setup().get()
        // the taps go to the router from the top activity; the stack's callbacks were registered on the first test's application
        if (ActivityStack.instance.topActivity !== activity) ActivityStack.instance.pushActivity(activity)
        awaitMain { texts(activity.window.decorView).contains("去签到") }
        fun tap(text: String, v: View = activity.window.decorView): Boolean =
            if (v is TextView && v.text.toString() == text) v.performClick() else v is ViewGroup && (0 until v.childCount).any { tap(text, v.getChildAt(it)) }
        tap("去签到")
        assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        tap("去开通")
        assertEquals(VipPayVipWebActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
