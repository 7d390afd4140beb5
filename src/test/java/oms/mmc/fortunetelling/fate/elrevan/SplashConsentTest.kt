package oms.mmc.fortunetelling.fate.elrevan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.platform.home.util.GuidePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Screens

/** The launcher's privacy consent: it gates the app's start-up, is remembered, and rejecting it closes the app. */
@RunWith(RobolectricTestRunner::class)
class SplashConsentTest {
    @get:Rule val backend = BackendRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun homeStarted(): Intent? {
        Screens.await(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** First run: agreeing needs the box ticked; then consent is kept and home opens. */
    @Test
    fun agreeingOpensHomeAndIsRemembered() {
        val splash = Screens.launch()
        assertTrue(Screens.screenTexts().contains("欢迎使用紫微斗数"))
        Screens.click(R.id.PrivacyDialog_tvAgree)
        assertEquals(splash.getString(R.string.privacy_not_agree_tip), ShadowToast.getTextOfLatestToast())
        assertFalse(GuidePreferences.instance.isPrivacyAgreed)
        Screens.click(R.id.PrivacyDialog_cbAgree)
        Screens.click(R.id.PrivacyDialog_tvAgree)
        assertTrue(GuidePreferences.instance.isPrivacyAgreed)
        assertEquals(HomeActivity::class.java.name, homeStarted()?.component?.className)
        assertTrue(splash.isFinishing)
    }

    /** A later run shows no dialog and hands a deep link's module on to home. */
    @Test
    fun rememberedConsentGoesStraightHomeWithTheDeepLink() {
        GuidePreferences.instance.isPrivacyAgreed = true
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse("elrevan://open?modulename=bazi&data=1"))
        Screens.start(intent)
        assertFalse(Screens.screenTexts().any { "隐私" in it })
        val home = homeStarted()!!
        assertEquals("model", home.getStringExtra("contentType"))
        assertTrue(home.getStringExtra("content")!!.contains("\"modulename\":\"bazi\""))
    }

    /** Rejecting offers a second look; the third rejection, or leaving from the tip, closes the app without consent. */
    @Test
    fun rejectingClosesTheApp() {
        val splash: Activity = Screens.launch()
        repeat(2) {
            Screens.click(R.id.PrivacyDialog_tvReject)
            Screens.click(R.id.vPrivacy_LetMeLookLook_Tv)
        }
        assertFalse(splash.isFinishing)
        Screens.click(R.id.PrivacyDialog_tvReject)
        assertTrue(splash.isFinishing)

        val again = Screens.launch()
        Screens.click(R.id.PrivacyDialog_tvReject)
        Screens.click(R.id.vPrivacy_Exit_Tv)
        assertTrue(again.isFinishing)
        assertFalse(GuidePreferences.instance.isPrivacyAgreed)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
