/*
 * Passes a web-page request to Flutter without showing any UI. onCreate reads the name and url
 * extras, using empty strings for missing ones, and sends them as "openWzWebPage" over the static
 * channel. It then finishes at once. UmengPlugin sets the channel on "provideChannel"; until then
 * nothing is sent.
 */
package com.wz.wz_umeng

import android.app.Activity
import android.os.Bundle

import io.flutter.plugin.common.MethodChannel

class CustomWebViewActivity : Activity() {
    
    companion object {
        var channel: MethodChannel? = null
            set(value) {
                field = value
            }
    }

    private fun notifyFlutter(name:String,url:String) {
        val params = mapOf<String, String>(
            Pair("name",name),
            Pair("url",url)
        )
        channel?.invokeMethod("openWzWebPage", params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url: String = intent.getStringExtra("url") ?: ""
        notifyFlutter(intent.getStringExtra("name")?: "",url)
        finish()
    }
}
