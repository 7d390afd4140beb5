// Stand-in for the statistics SDK's start-up builder (not rebuilt): init() reports to the callback
// that the SDK is ready; no statistics are sent.
package e3

import android.app.Application

class AppInitBuilder(private val application: Application) {

    /** Told once init() has run. */
    interface Callback {
        fun onInitialized(application: Application)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) = apply { this.callback = callback }

    fun init() {
        callback?.onInitialized(application)
    }
}
