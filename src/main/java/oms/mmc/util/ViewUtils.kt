package oms.mmc.util

import android.app.Activity
import android.view.View

/** Looking views up by id, and giving them their click listener on the way. */
object ViewUtils {

    @JvmStatic
    fun findView(activity: Activity, id: Int): View? = activity.findViewById(id)

    @JvmStatic
    fun findViewWithClick(parent: View, id: Int, listener: View.OnClickListener?): View? =
        parent.findViewById<View>(id)?.apply { setOnClickListener(listener) }
}
