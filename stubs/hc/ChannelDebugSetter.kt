// Stand-in for the channel SDK's debug switch (not rebuilt): only the flag the app sets.
package hc

object ChannelDebugSetter {
    var isDebug = false
        private set

    @JvmStatic
    fun setDebug(debug: Boolean) {
        isDebug = debug
    }
}
