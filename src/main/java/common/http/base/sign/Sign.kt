package common.http.base.sign

import android.content.Context
import android.util.Base64
import app.config.AppConfigHolder
import com.lzy.okgo.model.HttpHeaders
import com.melterio.sdk.http.RequestSigner
import oms.mmc.util.DeviceInfo
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs requests to the app's API hosts: HMAC-SHA256, keyed with the app secret, over the host,
 * the Date header and the request line, sent as the Authorization header with the app key.
 */
object Sign {

    @JvmStatic
    fun createSignatureHeader(host: String, method: String, path: String): HttpHeaders {
        val config = AppConfigHolder.instance.appConfig
        val date = RequestSigner.getDate()
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(config.getAppSecret().toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val signed = "host: $host\ndate: $date\n$method $path HTTP/1.1"
        val signature = Base64.encodeToString(mac.doFinal(signed.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        val headers = HttpHeaders()
        headers.put("Date", date)
        headers.put("Authorization", "hmac username=\"${config.getAppKey()}\", algorithm=\"hmac-sha256\", " +
            "headers=\"host date request-line\", signature=\"$signature\"")
        return headers
    }

    @JvmStatic
    fun HeaderDeviceId(context: Context?): HttpHeaders {
        val headers = HttpHeaders()
        if (context != null) headers.put("device_id", DeviceInfo.getInstance().getDeviceId(context))
        return headers
    }
}
