/*
 * Stand-in for the screens of the in-house login SDK (login, profile, orders, agreements and
 * customer service), which no registry serves. Each call is logged and nothing opens, so the user
 * stays signed out; the app's own state lives in user.UserManager.
 */
package loginmanager

import android.app.Activity
import android.content.Context
import android.util.Log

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

/** The login SDK's screens are not part of this build; see the file comment. */
class SignInStandIn : LoginService {
    private fun unavailable(screen: String) {
        Log.w("SignInStandIn", "login SDK screen \"$screen\" is not available in this build")
    }

    override fun openLogin(context: Context) = unavailable("login")

    override fun openProfile(context: Context, isEdit: Boolean) = unavailable("profile")

    override fun openOrders(context: Context) = unavailable("orders")

    override fun openPrivacy(context: Context, type: Int) = unavailable("agreement $type")

    override fun openCustomerService(context: Context) = unavailable("customer service")

    override fun bindActivity(activity: Activity) = Unit
}
