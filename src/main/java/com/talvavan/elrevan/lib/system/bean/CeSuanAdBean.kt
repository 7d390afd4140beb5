/*
 * Serializable carrier of an ad's jump content type and content.
 */
package com.talvavan.elrevan.lib.system.bean

import java.io.Serializable

/**
 * 测算广告跳转需要使用的contentType和content
 */
data class CeSuanAdBean(
        val contentType: String,
        val content: String,
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var title: String? = null
}
