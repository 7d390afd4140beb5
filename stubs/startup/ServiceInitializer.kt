// Stand-in for the in-house services SDK's start-up step (not rebuilt): it notes the activity the
// services were started from; no service is reached.
package startup

import android.app.Activity

object ServiceInitializer {
    var isInitialized = false
        private set

    @JvmStatic
    fun init(activity: Activity) {
        isInitialized = true
    }
}
