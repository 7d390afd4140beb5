// Stand-in for the in-house sign-in SDK's configuration (a sign-in SDK, not rebuilt): the values the
// app sets, each setter returning the config.
package app.login.sdk

import android.app.Activity
import com.velviria.talvavan.login.core.SytaRexType
import com.velviria.talvavan.login.fragment.LoginFragment
import com.velviria.talvavan.login.fragment.ProfileFragment

class SytaRexConfig {
    var isDebug = false; private set
    var channelId: String? = null; private set
    var productType: String? = null; private set
    var productKey: String? = null; private set
    var productId: String? = null; private set
    var extra: String? = null; private set
    var secondaryProductId: String? = null; private set
    var isShowPrivacy = false; private set
    var loginType: SytaRexType = SytaRexType.UVERIFY; private set
    var loginHandler: LoginHandler? = null; private set
    var isEnableMc = false; private set

    fun setDebug(v: Boolean) = apply { isDebug = v }
    fun setChannelId(v: String?) = apply { channelId = v }
    fun setProductType(v: String?) = apply { productType = v }
    fun setProductKey(v: String?) = apply { productKey = v }
    fun setProductId(v: String?) = apply { productId = v }
    fun setExtra(v: String?) = apply { extra = v }
    fun setSecondaryProductId(v: String?) = apply { secondaryProductId = v }
    fun setShowPrivacy(v: Boolean) = apply { isShowPrivacy = v }
    fun setLoginType(v: SytaRexType) = apply { loginType = v }
    fun setLoginHandler(v: LoginHandler?) = apply { loginHandler = v }
    fun setEnableMc(v: Boolean) = apply { isEnableMc = v }
}

/**
 * What the app gives the sign-in SDK to act for it: its skins of the SDK's sign-in and profile screens,
 * which the SDK's LoginService opens, and what the sign-in screen hands it (its one-tap entry, close, exit).
 */
interface LoginHandler {
    fun loginScreen(): Class<out LoginFragment>
    fun profileScreen(): Class<out ProfileFragment>
    fun handleAction(activity: Activity?)
    fun handleClose(activity: Activity?)
    fun handleExit(activity: Activity?)
}
