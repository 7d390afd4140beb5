package lib.core.ziwei.independent.app.util

import androidx.fragment.app.FragmentActivity
import appcontext.AppContextProvider
import user.UserManager

/** Follows the login SDK's broadcasts: a sign-in refreshes the account's token, a sign-out clears the account. */
object LoginStateHelper {
    fun refresh(activity: FragmentActivity?) {
        UserManager.getInstance().refreshToken(activity ?: return) {}
    }

    fun clear() {
        UserManager.getInstance().logout(AppContextProvider.instance.context)
    }
}
