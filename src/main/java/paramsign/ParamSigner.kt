package paramsign

import com.lzy.okgo.model.HttpParams
import java.security.MessageDigest

/**
 * Signs the parameters of a report: the MD5 of the parameters sorted by name, as name=value pairs
 * joined with "&", sent as "sign"; with [withTimestamp], a "timestamp" (seconds) goes in first.
 */
object ParamSigner {

    fun sign(params: HttpParams, withTimestamp: Boolean): HttpParams {
        if (withTimestamp) params.put("timestamp", (System.currentTimeMillis() / 1000).toString())
        val text = params.urlParamsMap.toSortedMap().entries.joinToString("&") { (key, values) ->
            "$key=${values.joinToString(",")}"
        }
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        params.put("sign", digest.joinToString("") { "%02x".format(it) })
        return params
    }
}
