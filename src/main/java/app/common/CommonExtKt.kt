/*
 * Kotlin helpers for Android UI and app-wide chores: typed view lookup, debounced clicks, Glide
 * image loading, visibility toggles, null checks, JSON text and toasts. Toasts and dp conversion
 * read the shared context from AppContextProvider, so that context must be set before either runs.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.util.DebouncedClickListener
import appcontext.AppContextProvider
import app.util.DisplayUtils
import app.util.JsonUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melterio.sdk.R

/**
 * Throws when no view with this id exists in the activity's layout.
 */
fun <T : View> FragmentActivity.findView(@IdRes id: Int): T {
    return findViewById<T>(id)!!
}

/**
 * Wraps the lambda in DebouncedClickListener, so repeated taps pass through its debounce before
 * reaching the listener.
 */
fun View.setClickAction(listener: (v: View) -> Unit) {
    setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            listener(v!!)
        }
    })
}

fun getAppContext(): Context? {
    return AppContextProvider.instance.context
}

/**
 * Returns silently for a null view or for an Activity that is finishing. The placeholder doubles
 * as the error image, and Glide keeps both memory and disk caching on.
 */
fun loadImage(view: ImageView?, url: String?, placeholder: Int = R.drawable.chat_base_place_holder_img) {
    if (view == null || view.context == null) {
        return
    }
    if (view.context is Activity && (view.context as Activity).isFinishing) {
        return
    }
    Glide.with(view)
        .load(url)
        .apply(RequestOptions()
            .placeholder(placeholder)
            .error(placeholder)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(view)
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun isNull(it: Any?): Boolean {
    return null == it
}

fun isNotNull(it: Any?): Boolean {
    return null != it
}

/**
 * A null argument yields the literal text null instead of calling JsonUtil.
 */
fun <T> toJsonOrNull(it: T?): String {
    return if (isNull(it)) {
        "null"
    } else {
        JsonUtil.toJson(it)
    }
}

/**
 * A null resource id shows nothing. Toasts use the context held by AppContextProvider.
 */
fun showToastRes(@StringRes res: Int?) {
    res?.let { Toast.makeText(getAppContext(), it, Toast.LENGTH_SHORT).show() }
}

fun showToast(msg: String?) {
    msg?.let { Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show() }
}

/**
 * Throws if AppContextProvider holds no context yet.
 */
fun dpToPx(dp: Int): Int {
    return DisplayUtils.dpToPx(AppContextProvider.instance.context!!, dp.toFloat())
}
