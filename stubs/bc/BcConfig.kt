// Stand-in for the BC ad SDK's global switches (an ad SDK, not rebuilt): only the debug flag the app sets.
package bc

class BcConfig private constructor() {
    var isDebug = false
        private set

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    companion object {
        private val INSTANCE = BcConfig()

        @JvmStatic
        fun getInstance(): BcConfig = INSTANCE
    }
}
