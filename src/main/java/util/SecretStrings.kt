package util

/**
 * Strings the code keeps encoded. Their key is not part of this build, so nothing is decoded: the
 * encoded text itself is handed back and serves as the value (e.g. as a storage key, the same on
 * every read and write).
 */
object SecretStrings {
    @JvmStatic
    fun decode(encoded: String): String = encoded
}
