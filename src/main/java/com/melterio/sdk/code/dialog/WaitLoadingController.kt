/*
 * Manages one LoadingDialog for an activity and runs every create, show, dismiss and release step
 * on the main thread. init subscribes to the lifecycle owner and builds the dialog. show displays
 * it only if the activity isn't finishing and the dialog isn't already visible. ON_DESTROY
 * dismisses it and drops the dialog and activity references.
 */
package com.melterio.sdk.code.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class WaitLoadingController(private var activity: Activity?,
                            lifecycleOwner: LifecycleOwner?) : LifecycleObserver {
    private var dialog: LoadingDialog?

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() {
        release()
    }

    private fun release() {
        runOnMainThread(Runnable { releaseInternal() })
    }

    private fun releaseInternal() {
        // Dismisses first because dismissInternal reads dialog, which is cleared next.
        dismiss()
        dialog = null
        activity = null
    }

    /**
     * Property initializers and init run in source order, so this exists before init calls
     * createDialog.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs inline on the main thread; otherwise it posts to the main looper, so the work runs
     * later in posting order.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    private fun dismissInternal() {
        // Runs whenever the dialog is showing, including while the activity is finishing.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    fun dismiss() {
        runOnMainThread(Runnable { dismissInternal() })
    }

    private fun createDialog() {
        runOnMainThread(Runnable { createDialogInternal() })
    }

    private fun createDialogInternal() {
        // If the activity is finishing, no dialog is built, and later show calls find it null and
        // do nothing.
        if (!activity!!.isFinishing) {
            dialog = LoadingDialog(activity!!)
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.setCancelable(true)
        }
    }

    private fun showInternal() {
        if (!activity!!.isFinishing) {
            if (dialog != null && !dialog!!.isShowing) {
                dialog?.show()
            }
        }
    }

    fun show() {
        runOnMainThread(Runnable { showInternal() })
    }

    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
        dialog = null
        createDialog()
    }
}
