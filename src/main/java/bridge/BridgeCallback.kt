package bridge

/**
 * Told whether the Dart side answered the bridge handshake.
 */
fun interface BridgeCallback {
    fun onResult(success: Boolean)
}
