/*
 * Keeps the user's access token mirrored into the shared HTTP client's common parameters and
 * headers. It syncs once when an instance is built. It syncs again each time the login broadcast
 * receiver fires while attached to the activity's lifecycle.
 */
package com.velviria.bountycommunity.utils

import androidx.fragment.app.FragmentActivity
import http.HttpRequests
import user.UserManager

/**
 * 同步网络请求公共参数和请求头中的 access-token
 */
class CommunityHttpParamsManager(private var activity: FragmentActivity) {

    companion object {
        /**
         * 同步用户的access-token，没有token时从公共参数和请求头中移除
         */
        fun syncAccessToken() {
            val userToken: String? = UserManager.getInstance().token
            // A null or empty token counts as logged out, so all four entries are removed rather
            // than left holding an old value.
            if (userToken != null && userToken.isNotEmpty()) {
                // The token is written under both key spellings into both maps, so parameters and
                // headers always carry the same value.
                HttpRequests.getInstance().getCommonParams().put("X-ACCESS-TOKEN", userToken)
                HttpRequests.getInstance().getCommonParams().put("access-token", userToken)
                HttpRequests.getInstance().getCommonHeaders().put("X-ACCESS-TOKEN", userToken)
                HttpRequests.getInstance().getCommonHeaders().put("access-token", userToken)
            } else {
                HttpRequests.getInstance().getCommonParams().remove("X-ACCESS-TOKEN")
                HttpRequests.getInstance().getCommonParams().remove("access-token")
                HttpRequests.getInstance().getCommonHeaders().remove("X-ACCESS-TOKEN")
                HttpRequests.getInstance().getCommonHeaders().remove("access-token")
            }
        }
    }

    /** 登录广播的接收器，收到广播后重新同步token */
    private var receiver = ComponentsBroadcastReceiver(activity) {
        // The login type passed by the receiver is ignored; any matching login broadcast triggers
        // a full resync.
        syncAccessToken()
    }

    init {
        // 初始化的时候同步一下用户的访问token
        syncAccessToken()
        activity.lifecycle.addObserver(receiver)
    }

}
