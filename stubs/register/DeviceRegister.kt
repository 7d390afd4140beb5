// Stand-in for the device-registration SDK (push and customer-service device ids; not rebuilt): it
// notes the device as registered and reports back at once.
package register

import android.content.Context

class DeviceRegister private constructor() {
    var isRegistered = false
        private set

    fun register(context: Context, done: () -> Unit) {
        isRegistered = true
        done()
    }

    companion object {
        private val INSTANCE = DeviceRegister()

        @JvmStatic
        fun getInstance(): DeviceRegister = INSTANCE
    }
}
