package com.wz.platform.base.util

import android.content.Context
import android.graphics.Typeface
import appcontext.AppContextProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's fonts from its assets, loaded once by name ("fonts/xxx.ttf"). The default font is the
 * asset [DEFAULT_FONT]; without it the views keep the system font.
 */
object TypefaceUtil {

    const val DEFAULT_FONT = "fonts/wz_platform.ttf"

    private val loaded = ConcurrentHashMap<String, Typeface>()

    @Volatile
    private var defaultTypeface: Typeface? = null

    /** Loads the default font. */
    @JvmStatic
    fun init() {
        defaultTypeface = loadAssetTypeface(AppContextProvider.instance.context, DEFAULT_FONT)
    }

    @JvmStatic
    fun getDefaultTypeface(): Typeface? = defaultTypeface

    /** A font loaded before under [name], or null. */
    @JvmStatic
    fun findTypeface(name: String): Typeface? = loaded[name]

    /** The font asset [path], or null when the app has no such asset. */
    @JvmStatic
    fun loadAssetTypeface(context: Context, path: String): Typeface? {
        loaded[path]?.let { return it }
        return try {
            Typeface.createFromAsset(context.assets, path).also { loaded[path] = it }
        } catch (e: RuntimeException) {
            null
        }
    }
}
