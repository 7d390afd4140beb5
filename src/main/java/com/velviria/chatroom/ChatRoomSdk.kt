package com.velviria.chatroom

import android.content.Context
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import user.UserManager

/**
 * The chat room's IM (Tencent IM): set up once with the app's IM application id, it keeps the
 * app's signed-in user signed in to the IM (the user's token is the IM signature) and signs them out
 * with the app.
 */
class ChatRoomSdk {

    private var initialized = false

    fun init(context: Context, sdkAppId: Int) {
        if (initialized) return
        initialized = V2TIMManager.getInstance().initSDK(context.applicationContext, sdkAppId)
        UserManager.getInstance().addLoginCallback { isLogin -> if (isLogin) login() else logout() }
        if (UserManager.getInstance().isLogin) login()
    }

    /** Signs the app's user in to the IM; callback gets whether that worked. */
    fun login(callback: ((Boolean) -> Unit)? = null) {
        val users = UserManager.getInstance()
        if (!users.isLogin) {
            callback?.invoke(false)
            return
        }
        if (V2TIMManager.getInstance().loginUser == users.userId) {
            callback?.invoke(true)
            return
        }
        V2TIMManager.getInstance().login(users.userId, users.token, object : V2TIMCallback {
            override fun onSuccess() {
                callback?.invoke(true)
            }

            override fun onError(code: Int, desc: String?) {
                callback?.invoke(false)
            }
        })
    }

    fun logout() {
        V2TIMManager.getInstance().logout(null)
    }
}
