package toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import appcontext.AppContextProvider

/**
 * Short toasts from any thread. Without a context the application context is used; an empty
 * message shows nothing.
 */
object ToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun show(message: CharSequence?) {
        show(null, message)
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        show(null, resId)
    }

    @JvmStatic
    fun show(context: Context?, @StringRes resId: Int) {
        val ctx = (context ?: AppContextProvider.instance.context).applicationContext
        show(ctx, ctx.getString(resId))
    }

    @JvmStatic
    fun show(context: Context?, message: CharSequence?) {
        if (message.isNullOrEmpty()) return
        val ctx = (context ?: AppContextProvider.instance.context).applicationContext
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show() }
        }
    }
}
