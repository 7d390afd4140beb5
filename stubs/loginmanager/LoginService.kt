/*
 * Stand-in for the in-house login SDK's screens service (a sign-in SDK, not rebuilt): sign-in and the
 * profile open in the SDK's screen host (LoginDisplayActivity), in the app's skins where its LoginHandler
 * names them. Its orders, agreement and customer-service pages are not part of this stand-in: each
 * such call is logged and nothing opens. The app's state lives in user.UserManager.
 */
package loginmanager

import android.app.Activity
import android.content.Context
import android.util.Log
import app.login.sdk.LoginSdk
import com.velviria.talvavan.login.fragment.LoginFragment
import com.velviria.talvavan.login.fragment.ProfileFragment
import com.velviria.talvavan.login.ui.LoginDisplayActivity

interface LoginService {
    fun openLogin(context: Context)

    fun openProfile(context: Context, isEdit: Boolean)

    fun openOrders(context: Context)

    /** [type] 1 is the user agreement, 2 the privacy policy. */
    fun openPrivacy(context: Context, type: Int)

    fun openCustomerService(context: Context)

    /** The login screens report their result to [activity]. */
    fun bindActivity(activity: Activity)
}

/** The login SDK's screens; see the file comment. */
class SignInStandIn : LoginService {
    private val handler get() = LoginSdk.getInstance().config.loginHandler

    private fun unavailable(screen: String) {
        Log.w("SignInStandIn", "login SDK screen \"$screen\" is not available in this build")
    }

    override fun openLogin(context: Context) =
        LoginDisplayActivity.start(context, handler?.loginScreen() ?: LoginFragment::class.java)

    override fun openProfile(context: Context, isEdit: Boolean) =
        LoginDisplayActivity.start(context, handler?.profileScreen() ?: ProfileFragment::class.java)

    override fun openOrders(context: Context) = unavailable("orders")

    override fun openPrivacy(context: Context, type: Int) = unavailable("agreement $type")

    override fun openCustomerService(context: Context) = unavailable("customer service")

    override fun bindActivity(activity: Activity) = Unit
}
