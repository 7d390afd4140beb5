package rh

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.image2.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The app's image loader (app.image2.ImageLoaderHolder), on Glide: the picture (a URL, file, resource
 * id, ...) goes into the ImageView. Callers pass their placeholder drawable as the last Int (0 for
 * none), which is also shown on failure. Nothing loads for a finishing or destroyed activity.
 */
class SvgaImageLoader : ImageLoader {

    private fun usable(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    private fun <T> RequestBuilder<T>.withPlaceholder(placeholder: Int): RequestBuilder<T> =
        if (placeholder != 0) placeholder(placeholder).error(placeholder) else this

    override fun loadImageImmediate(activity: Activity?, drawable: Any?, imageView: ImageView, container: FrameLayout?, scaleType: Int) {
        loadImage(activity, drawable, imageView, scaleType)
    }

    override fun loadImageRounded(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int) {
        if (!usable(activity)) return
        val radius = (8 * imageView.resources.displayMetrics.density).toInt()
        Glide.with(activity!!).load(drawable).withPlaceholder(scaleType).transform(RoundedCorners(radius)).into(imageView)
    }

    override fun loadDrawable(activity: Activity?, drawable: Any?, callback: (Drawable) -> Unit) {
        if (!usable(activity)) return
        Glide.with(activity!!).load(drawable).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun loadImage(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int) {
        if (!usable(activity)) return
        Glide.with(activity!!).load(drawable).withPlaceholder(scaleType).into(imageView)
    }

    override fun clearImage(activity: Activity?, drawable: Any?) {
        if (!usable(activity)) return
        (drawable as? View)?.let { Glide.with(activity!!).clear(it) }
    }

    override fun loadImageOrGif(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int) {
        loadImage(activity, drawable, imageView, scaleType)
    }

    override fun loadImageCached(activity: Activity?, drawable: Any?, imageView: ImageView, scaleType: Int) {
        if (!usable(activity)) return
        Glide.with(activity!!).load(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).withPlaceholder(scaleType).into(imageView)
    }
}
