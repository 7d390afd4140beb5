package com.melterio.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.util.LoginStore
import com.melterio.sdk.code.ui.ChatWebActivity
import com.melterio.sdk.code.ui.SearchTeacherActivity
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.ui.coupon.CouponListActivity
import com.melterio.sdk.code.ui.list.MessageListActivity
import com.melterio.sdk.code.ui.list.OrderListActivity
import com.melterio.sdk.code.ui.list.TeacherListActivity
import com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity
import com.melterio.sdk.code.viewModel.LoginViewModel
import user.UserManager

/**
 * The consult SDK's entry points: the host app initialises it with its listener, signs it in with
 * the host's user, and opens its screens (chat, teacher home, lists, web pages).
 */
object MelteRioSdk {

    /** The host's listener; null until init. */
    var listener: ChatItemActionListener? = null
        private set

    var application: Application? = null
        private set

    fun init(application: Application, listener: ChatItemActionListener) {
        this.application = application
        this.listener = listener
    }

    /**
     * Exchanges the host user's token for the SDK's session; callback gets whether it succeeded.
     */
    fun login(activity: FragmentActivity, userId: String?, callback: (Boolean) -> Unit) {
        val token = UserManager.getInstance().token
        if (userId.isNullOrEmpty() || token.isEmpty()) {
            callback(false)
            return
        }
        ViewModelProvider(activity)[LoginViewModel::class.java].login(token) { result ->
            val session = result.data
            val ok = result.success() && session != null && !session.token.isNullOrEmpty()
            if (ok) {
                LoginStore.setToken(session!!.token)
                LoginStore.setUid(session.uid ?: userId)
            }
            callback(ok)
        }
    }

    fun logout() {
        LoginStore.clearLogin()
    }

    /** Opens the free chat with the teacher uid; without a session the host is asked to sign in. */
    fun startChat(activity: Activity, uid: String) {
        if (!LoginStore.isLoggedIn()) {
            listener?.onLoginRequired(activity)
            return
        }
        activity.startActivity(Intent(activity, ChatActivity::class.java).putExtra("uid", uid))
    }

    fun openTeacherHome(activity: Activity, uid: String) {
        activity.startActivity(Intent(activity, TeaHomePageActivity::class.java).putExtra("TEACHER_UID", uid))
    }

    fun openTeacherDetail(activity: Activity, uid: String) {
        openTeacherHome(activity, uid)
    }

    /** The SDK's home: teachers by category. */
    fun openHome(activity: Activity) {
        activity.startActivity(Intent(activity, TeacherListActivity::class.java))
    }

    /** The consult and service messages. */
    fun openList(activity: Activity) {
        activity.startActivity(Intent(activity, MessageListActivity::class.java))
    }

    fun openUrl(activity: Activity, url: String?) {
        if (url.isNullOrEmpty()) return
        activity.startActivity(Intent(activity, ChatWebActivity::class.java).putExtra("url", url))
    }

    /** Opens the SDK page a web page names (action 102's global_type); other types do nothing. */
    fun handleGlobalType(activity: Activity, globalType: String) {
        val page = when (globalType) {
            "teacher_list" -> TeacherListActivity::class.java
            "search_teacher" -> SearchTeacherActivity::class.java
            "message_list" -> MessageListActivity::class.java
            "order_list" -> OrderListActivity::class.java
            "coupon_list" -> CouponListActivity::class.java
            else -> return
        }
        activity.startActivity(Intent(activity, page))
    }
}
