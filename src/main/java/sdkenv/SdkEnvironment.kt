package sdkenv

import android.content.Context
import com.melterio.sdk.MelteRioSdk

/** The consult SDK's environment: the application it was started with (MelteRioSdk.init). */
class SdkEnvironment private constructor() {
    class Config {
        val context: Context? get() = MelteRioSdk.application
    }

    val config = Config()

    companion object {
        private val INSTANCE = SdkEnvironment()

        @JvmStatic
        fun getInstance(): SdkEnvironment = INSTANCE
    }
}
