package watcher

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells when the user comes back to an activity (each resume after the first), for as long as the
 * activity lives: pages opened from it (a pay page, a web page) may have changed what it shows.
 */
class ActivityWatcher(private val activity: FragmentActivity) {

    fun watch(onReturn: () -> Unit) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            private var resumedOnce = false

            override fun onResume(owner: LifecycleOwner) {
                if (resumedOnce) onReturn() else resumedOnce = true
            }

            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
            }
        })
    }
}
