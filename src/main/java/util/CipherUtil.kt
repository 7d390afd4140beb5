package util

import java.security.MessageDigest

object CipherUtil {
    /**
     * The MD5 digest of the UTF-8 text, as lower-case hex.
     */
    @JvmStatic
    fun md5(text: String): String? =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
