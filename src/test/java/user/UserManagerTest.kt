package user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.velviria.talvavan.login.http.TalvavanUserInFo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {

    @Test
    fun signInAndOutReachTheLoginCallbacksAndTheLoginBroadcast() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val types = ArrayList<Int>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra("talvavan_login_pkg") == context.packageName) {
                    types.add(intent.getIntExtra("talvavan_login_type", 0))
                }
            }
        }, IntentFilter("mmc.talvavan.login.action"))
        val states = ArrayList<Boolean>()
        val users = UserManager.getInstance()
        users.addLoginCallback { states.add(it) }

        val data = """{"user_id":"10086","nickname":"小明","access_token":"tk-1","refresh_token":"rf-1"}"""
        users.saveLoginInfo(app, data, Gson().fromJson(data, TalvavanUserInFo::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("10086" to "tk-1", users.userId to users.token)

        users.logout(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(users.isLogin)
        assertEquals(listOf(true, false), states)
        assertEquals(listOf(1, 2), types)
    }
}
