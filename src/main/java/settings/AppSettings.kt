package settings

import user.UserManager

/**
 * The app's feature switches that the home cards read.
 */
class AppSettings private constructor() {

    /** The free 闪测 coupon is a signed-in user's: its status is asked for only then. */
    fun isShanCeCouponSupported(): Boolean = UserManager.getInstance().isLogin

    companion object {
        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
