package user

import android.content.Context
import com.google.gson.Gson
import com.wz.platform.home.util.HeaderInitializer
import com.velviria.talvavan.login.http.TalvavanUserInFo

/**
 * Signs [user] in as the login SDK hands a login to the app: the login's JSON and its parsed form (token tk-[user]);
 * the requests then carry the token, as the home sets it on a login (HomeViewModel.onUserLoggedIn).
 */
fun signInAs(context: Context, user: String, nickname: String = "小明") {
    val data = """{"user_id":"$user","nickname":"$nickname","access_token":"tk-$user"}"""
    UserManager.getInstance().saveLoginInfo(context, data, Gson().fromJson(data, TalvavanUserInFo::class.java))
    HeaderInitializer.setAccessTokenHeaders()
}
