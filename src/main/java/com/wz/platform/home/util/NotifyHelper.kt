package com.wz.platform.home.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import remote.MessageRemote
import kotlin.coroutines.resume

/** 消息 Tab 红点：有未读消息时需要提示 */
object NotifyHelper {

    fun getIsNeedNotifyMessage(scope: CoroutineScope, callback: (isNeedNotify: Boolean) -> Unit) {
        scope.launch {
            val unread = suspendCancellableCoroutine { c -> MessageRemote.unreadCount { if (c.isActive) c.resume(it) } }
            callback(unread > 0)
        }
    }
}
