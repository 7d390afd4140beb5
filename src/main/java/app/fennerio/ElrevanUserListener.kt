package app.fennerio

import app.status.PaidStatusManager
import user.UserManager

/** After a login, the paid state is worked out again for the signed-in account. */
class ElrevanUserListener : UserManager.LoginCallback {
    override fun onLoginStateChanged(isLogin: Boolean) {
        if (isLogin) PaidStatusManager.getInstance().refreshPaidState()
    }
}
