package bridge

import androidx.fragment.app.FragmentActivity

/** The host app's ad shower: shows an ad over activity (showOver: whether one was shown), and releases it. */
interface AdLoader {
    fun show(activity: FragmentActivity, showOver: ((Boolean) -> Unit)?)

    fun release(activity: FragmentActivity)
}
