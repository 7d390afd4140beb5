/*
 * Keeps a registry of StatusListeners and calls onStatusChange on each live one whenever
 * dispatchStatus runs. It uses the same host checks and deferred pruning as PaidStatusManager.
 * Unlike that class, it holds no status of its own and notifies on every call. The private
 * constructor makes getInstance the only way to get the instance.
 */
package app.status

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.drakeet.multitype.ItemViewDelegate

class StatusDispatcher private constructor() {

    private val listeners: MutableList<StatusListener> = ArrayList()
    private val pendingRemovals: MutableList<Any> = ArrayList()

    fun addListener(listener: StatusListener?) {
        if (listener == null) return
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: StatusListener?) {
        if (listener == null) return
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * No previous status is tracked, so repeated calls notify listeners again each time.
     */
    fun dispatchStatus() {
        val notifyStatus: (StatusListener) -> Unit = { statusController ->
            statusController.onStatusChange()
        }
        // Listeners of any other type match no branch and stay registered without being notified.
        listeners.forEach { listener ->
            when (listener) {
                is Activity -> {
                    if (!listener.isFinishing && !listener.isDestroyed) {
                        notifyStatus(listener)
                    } else {
                        pendingRemovals.add(listener)
                    }
                }
                is Fragment -> {
                    if (!listener.isDetached && listener.isAdded) {
                        notifyStatus(listener)
                    } else {
                        pendingRemovals.add(listener)
                    }
                }
                is View -> {
                    if (!listener.isAttachedToWindow) {
                        pendingRemovals.add(listener)
                    } else {
                        notifyStatus(listener)
                    }
                }
                is ItemViewDelegate<*, *> -> {
                    notifyStatus(listener)
                }
            }
        }
        
        // Removal happens after iteration to avoid ConcurrentModificationException.
        pendingRemovals.forEach { listeners.remove(it) }
        pendingRemovals.clear()
    }

    companion object {
        private val mInstance: Lazy<StatusDispatcher> = lazy { StatusDispatcher() }
        fun getInstance(): StatusDispatcher = mInstance.value
    }
}
