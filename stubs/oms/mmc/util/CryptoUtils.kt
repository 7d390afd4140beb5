// Stand-in for the vendor util's CryptoUtils (AES of the ad server's "ciphertext" payloads). Its key
// and IV live in the vendor library, which the tree doesn't hold, so nothing can be encrypted or
// decrypted here: each call fails, and callers take their plain path.
package oms.mmc.util

object CryptoUtils {
    fun encrypt(transformation: String, plain: String): String =
        throw UnsupportedOperationException("no $transformation key in this build")

    fun decrypt(transformation: String, cipher: String, base64: Boolean): String? =
        throw UnsupportedOperationException("no $transformation key in this build")

    fun decode(text: String): String =
        throw UnsupportedOperationException("no key in this build")
}
