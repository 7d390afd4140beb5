/*
 * Declares the image-loading operations an implementation must provide, such as the one stored in
 * ImageLoaderHolder. Every source parameter is typed Any?, so the implementation must handle
 * whatever object type callers pass, including null.
 */
package app.image2

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView

interface ImageLoader {
    /**
     * 即时加载图片到 ImageView
     * @param activity 宿主 Activity
     * @param drawable 图片资源(可为 null)
     * @param imageView 目标 ImageView
     * @param container 容器(可为 null)
     */
    fun loadImageImmediate(
        activity: Activity?,
        drawable: Any?,
        imageView: ImageView,
        container: FrameLayout? = null,
        scaleType: Int = 0
    )

    /**
     * Unlike loadImage and loadImageOrGif, scaleType has no default here or in loadImageCached, so
     * callers must always pass it.
     */
    fun loadImageRounded(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int)
    /**
     * The default does no loading at all. It just reports true to a non-null callback, and a null
     * callback makes the call a no-op.
     */
    fun loadImageChecked(activity: Activity?, drawable: Any?, callback: ((Boolean) -> Unit)?) {
        if (callback != null) callback(true)
    }
    fun loadDrawable(activity: Activity?, drawable: Any?, callback: (Drawable) -> Unit)
    fun loadImage(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int = 0)
    fun clearImage(activity: Activity?, drawable: Any?)
    fun loadImageOrGif(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int = 0)
    fun loadImageCached(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int)
}
