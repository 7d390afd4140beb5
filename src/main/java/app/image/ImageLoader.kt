package app.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads pictures by URL through Glide: into an ImageView, or as a Bitmap handed to a callback.
 * Nothing is loaded for an activity that is finishing or destroyed (Glide refuses those).
 */
class ImageLoader private constructor() {

    /** The pluggable loader the app sets at start (round and cornered pictures, files, resources). */
    private lateinit var loader: mmc.image.ImageLoader

    fun setLoader(loader: mmc.image.ImageLoader) {
        this.loader = loader
    }

    fun getLoader(): mmc.image.ImageLoader = loader

    /** Shows the picture at url in imageView, with placeholder (0 for none) while loading and on failure. */
    fun loadImage(activity: Activity?, url: String?, imageView: ImageView, placeholder: Int) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        var request = Glide.with(activity).load(url)
        if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
        request.into(imageView)
    }

    /** Hands the picture at url to callback as a Bitmap, or reports that it can't be loaded. */
    fun loadBitmap(activity: Activity?, url: String?, callback: ImageLoadCallback) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        load(Glide.with(activity), url) { bitmap ->
            if (bitmap != null) callback.onSuccess(bitmap) else callback.onFailure()
        }
    }

    companion object {
        private val INSTANCE by lazy { ImageLoader() }

        @JvmStatic
        fun getInstance(): ImageLoader = INSTANCE

        @JvmStatic
        fun load(requestManager: RequestManager, url: String?, callback: (Bitmap?) -> Unit) {
            requestManager.asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }
}
