package com.wz.platform.base.ext

import android.net.Uri

/** The URL with query parameter [key] set to [value] (added, or replacing an earlier value). */
fun String.addQueryParam(key: String, value: String?): String {
    val uri = Uri.parse(this)
    val builder = uri.buildUpon().clearQuery()
    uri.queryParameterNames.filter { it != key }.forEach { name ->
        uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
    }
    return builder.appendQueryParameter(key, value.orEmpty()).build().toString()
}

/** The URL with query parameter [key]'s value replaced by [value]; a URL without it is returned as it is. */
fun String.replaceQueryParam(key: String, value: String?): String =
    if (Uri.parse(this).getQueryParameter(key) == null) this else addQueryParam(key, value)

/** The value of query parameter [key], or "". */
fun String?.getQueryParam(key: String): String =
    if (isNullOrEmpty()) "" else Uri.parse(this).getQueryParameter(key).orEmpty()
