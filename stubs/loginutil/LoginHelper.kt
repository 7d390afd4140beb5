// Stand-in for the in-house login SDK's login helper (a sign-in SDK, not rebuilt): takes the "data" of
// a sign-in answer (the user's info with the token), hands it to the app's UserManager, which keeps it
// and tells the app (its login broadcast and callbacks), and closes the SDK's login screens.
package loginutil

import android.app.Activity
import com.velviria.talvavan.login.http.UserInfoParser
import com.velviria.talvavan.login.ui.LoginDisplayActivity
import user.UserManager

class LoginHelper {
    fun handleLoginData(activity: Activity?, data: String) {
        activity ?: return
        UserManager.getInstance().saveLoginInfo(activity, data, UserInfoParser.parse(data))
        LoginDisplayActivity.finishAll()
    }
}
