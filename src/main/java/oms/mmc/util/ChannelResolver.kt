package oms.mmc.util

import android.content.Context

/**
 * Where the vendor libraries ask the app for a channel value (MARKET_CHANNEL, MARKET_ID,
 * UMENG_CHANNEL): the app registers its resolver at start.
 */
object ChannelResolver {
    private var resolver: ((Context, String) -> String)? = null

    @JvmStatic
    fun setResolver(resolver: ((Context, String) -> String)?) {
        this.resolver = resolver
    }

    /** The value the app gives for key, or "" before a resolver is registered. */
    @JvmStatic
    fun resolve(context: Context, key: String): String = resolver?.invoke(context, key) ?: ""
}
