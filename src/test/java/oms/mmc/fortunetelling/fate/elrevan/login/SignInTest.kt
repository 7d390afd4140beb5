package oms.mmc.fortunetelling.fate.elrevan.login

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.RadioGroup
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.wz.platform.home.ui.activity.HomeActivity
import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.fragment.QuickLoginFragment
import com.velviria.talvavan.login.ui.LoginDisplayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Screens
import user.UserManager
import java.time.Duration

/** Sign-in through the login SDK's screens in the app's skins, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private lateinit var home: ActivityController<HomeActivity>

    /** The launcher on a first run, consent given, then home. */
    private fun home(): Activity {
        UserManager.getInstance().logout(app)
        Screens.launch()
        Screens.click(oms.mmc.fortunetelling.fate.elrevan.R.id.PrivacyDialog_cbAgree)
        Screens.click(oms.mmc.fortunetelling.fate.elrevan.R.id.PrivacyDialog_tvAgree)
        Screens.await { shadowOf(app).peekNextStartedActivity() != null }
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        Screens.idle()
        return home.get()
    }

    private fun mineTab() {
        val bar = home.get().findViewById<RadioGroup>(oms.mmc.fortunetelling.fate.elrevan.R.id.vBCNavigation)!!
        bar.check(bar.getChildAt(bar.childCount - 1).id)
    }

    private fun tap(text: String) {
        Screens.await { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        // The screens the program finished stay on Robolectric's window list, so the tap goes to the node's click action.
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** The next screen the program opened, a login SDK screen; home goes to the background. */
    private fun loginScreen(): LoginDisplayActivity {
        if (home.get().lifecycle.currentState == Lifecycle.State.RESUMED) home.pause()
        val screen = Screens.next()
        assertEquals(LoginDisplayActivity::class.java, screen?.javaClass)
        return screen as LoginDisplayActivity
    }

    /** The login screen closed: home comes back, a while later. */
    private fun backHome(screen: Activity) {
        Screens.await { screen.isFinishing }
        assertTrue(screen.isFinishing)
        home.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun submit(phone: String, password: String) {
        Screens.find<EditText>(R.id.talvavan_login_phone_et)!!.setText(phone)
        Screens.find<EditText>(R.id.talvavan_login_password_et)!!.setText(password)
        Screens.click(R.id.talvavan_login_submit_btn)
    }

    /** 去登录 opens sign-in; a new number registers and signs in; the mine tab shows the name; signing out, and a wrong password's message. */
    @Test
    fun signsInFromHomeAndOut() {
        home()
        tap("去登录")
        val login = loginScreen()
        assertTrue(Screens.screenTexts().containsAll(listOf("手机号登录", "密码登录", "登录", "本机号码一键登录")))
        submit("13800001234", "secret1")
        Screens.await { UserManager.getInstance().isLogin }
        backHome(login)

        mineTab()
        tap("用户1234")
        val profile = loginScreen()
        assertTrue(Screens.screenTexts().containsAll(listOf("个人资料", "用户1234", "13800001234")))
        Screens.click(R.id.talvavan_profile_logout_btn)
        assertFalse(UserManager.getInstance().isLogin)
        backHome(profile)
        tap("点击登录")

        loginScreen()
        submit("13800001234", "wrong")
        Screens.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertFalse(UserManager.getInstance().isLogin)
    }

    /** One-tap login needs a SIM: without one it says so and leaves the user on the password screen. */
    @Test
    fun oneTapLoginFallsBackToThePasswordScreen() {
        home()
        mineTab()
        tap("点击登录")
        val login = loginScreen()
        Screens.click(R.id.talvavan_login_one_key_tv)
        val quick = loginScreen()
        assertTrue(quick.supportFragmentManager.fragments.single() is QuickLoginFragment)
        Screens.await { quick.isFinishing }
        assertEquals("一键登录功能不可用", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }

    /** Closing the account from the profile: agreement, confirmation, signed out; the number is free to register again. */
    @Test
    fun closingTheAccountSignsOutAndFreesTheNumber() {
        home()
        mineTab()
        tap("点击登录")
        val login = loginScreen()
        submit("13900005678", "first")
        backHome(login)
        tap("用户5678")
        val profile = loginScreen()
        Screens.click(R.id.talvavan_profile_cancellation_btn)
        Screens.click(R.id.talvavan_cancellation_next_btn)
        assertTrue(Screens.screenTexts().contains("确定要注销当前账号吗？"))
        Screens.click(R.id.talvavan_cancellation_next_btn)
        backHome(profile)
        assertFalse(UserManager.getInstance().isLogin)

        tap("点击登录")
        loginScreen()
        submit("13900005678", "second")
        Screens.await { UserManager.getInstance().isLogin }
    }
}
