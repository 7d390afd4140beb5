package com.velviria.bountycommunity.utils

import android.net.Uri

object UrlUtils {
    /**
     * 给链接追加一个参数，例如 appendParam("https://a.example/p?x=1", "token", "t") 得 ".../p?x=1&token=t"
     */
    fun appendParam(url: String, key: String, value: String?): String {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value ?: "").build().toString()
    }
}

/** This link with the query parameter [key]=[value] added (see [UrlUtils.appendParam]). */
fun String.urlAddParam(key: String, value: String?): String = UrlUtils.appendParam(this, key, value)
