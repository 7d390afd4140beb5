package rh

import android.content.Context

/** Where the SVGA animations are parsed: set up once at start with the application context. */
object SvgaLoader {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
