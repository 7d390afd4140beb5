package app.utils

import android.content.Context
import android.net.ConnectivityManager

/** Questions about the device asked through a context. */
object ContextUtils {

    /** Whether the device has an active network that is connected (asked as UpdateManager2 asks for Wi-Fi). */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
