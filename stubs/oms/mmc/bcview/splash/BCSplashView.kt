// Stand-in for the BC ad SDK's splash view (an ad SDK, not rebuilt): it shows no ad. start() hands the
// app "no splash content" (null) on the next main-loop turn, as the SDK does when the slot has nothing
// to show, so the app goes on to its home screen.
package oms.mmc.bcview.splash

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import splashconfig.SplashConfig

class BCSplashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun start(activity: Activity, config: SplashConfig) {
        post {
            if (!activity.isFinishing) config.dataCallback?.invoke(null)
        }
    }
}
