package initializer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

/**
 * Window and status-bar styling of the app's pages: the page is drawn under a transparent status
 * bar ([setupWindow]) whose icons suit the page ([setupStatusBar]); [initialize] does both.
 */
object ActivityInitializer {

    @JvmStatic
    fun initialize(activity: Activity?) {
        setupWindow(activity)
        setupStatusBar(activity)
    }

    /** Draws the page edge to edge under a transparent status bar. */
    @JvmStatic
    fun setupWindow(activity: Activity?) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /** Dark status-bar icons for a light page ([lightStatusBar]), light icons otherwise. */
    @JvmStatic
    @JvmOverloads
    fun setupStatusBar(context: Context?, lightStatusBar: Boolean = true) {
        val window = (context as? Activity)?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, @ColorRes colorRes: Int) {
        val window = activity?.window ?: return
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}
