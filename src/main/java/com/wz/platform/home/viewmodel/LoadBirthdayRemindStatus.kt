/*
 * Fetches the birthday-reminder status on the IO dispatcher without caching, updates the stored
 * remind flag from the JSON reply, then reports the stored flag through finishCallback.
 */
package com.wz.platform.home.viewmodel

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.convert.StringConvert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun HomeArchiveDetailViewModel.loadBirthdayRemindStatus(
    url: String,
    encryptParams: HttpParams?,
    header: HttpHeaders?,
    finishCallback: (Boolean) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
        fetchHttpResponse(
            url = url,
            httpParams = encryptParams,
            httpHeaders = header,
            useCache = false,
            cacheKey = null,
            cacheTimeMillis = null,
            converter = StringConvert()
        )
    }
    // Null data, unparseable JSON or a missing "data" object leave the flag unchanged. Otherwise
    // only "1" enables it, and any other value disables it.
    response.data?.let { data ->
        runCatching { JSONObject(data) }.getOrNull()?.optJSONObject("data")?.let { jsonData ->
            jsonData.optString("is_push")?.let { isPush ->
                setRemindEnabled(isPush == "1")
            }
        }
    }
    // Runs on every path, so after a failed request the caller receives the previous flag.
    finishCallback(isRemindEnabled())
}
