package com.melterio.sdk.http

import android.os.Build
import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs gateway requests: HMAC-SHA256, keyed with the app secret, over the Date header and the
 * request line, sent as the Authorization header with the app key.
 */
object RequestSigner {

    /** The current time as an HTTP date (RFC 1123, GMT). */
    fun getDate(): String? {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(Date())
    }

    fun buildAuthorization(
        appKey: String, method: String, path: String?, protocol: String, appSecret: String, date: String?
    ): String? {
        // Without a secret (the host has not configured the SDK) the request goes unsigned.
        if (appSecret.isEmpty()) return "hmac username=\"$appKey\""
        val signed = "date: $date\n$method ${path.orEmpty()} $protocol"
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(appSecret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val signature = Base64.encodeToString(mac.doFinal(signed.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        return "hmac username=\"$appKey\", algorithm=\"hmac-sha256\", headers=\"date request-line\", signature=\"$signature\""
    }

    /** The device's system, e.g. "Android 14". */
    fun getSystemString(): String = "Android ${Build.VERSION.RELEASE}"
}
