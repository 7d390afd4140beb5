package app.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.api.ApiUrls
import callback.DataCallback
import com.lzy.okgo.model.Response
import com.wz.platform.compass.bean.CompassBackgroundImageBean
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.bean.CompassIntroduceBean
import http.HttpRequests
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

    /**
     * The compass dials the server offers ("0" ordinary, "1" HD; an empty type asks for all);
     * an empty list when they can't be had.
     */
    fun requestCompassList(type: String = "", callback: (List<CompassBean>) -> Unit) {
        HttpRequests.get<List<CompassBean>>(ApiUrls.picUrl).params("type", type)
            .execute(object : DataCallback<List<CompassBean>>() {
                override fun onSuccess(response: Response<List<CompassBean>>) = callback(response.body() ?: emptyList())
                override fun onError(response: Response<List<CompassBean>>) = callback(emptyList())
            })
    }

    /** The page backgrounds the server offers for the compass. */
    fun requestBackgroundImages(callback: (List<CompassBackgroundImageBean>) -> Unit) {
        HttpRequests.get<List<CompassBackgroundImageBean>>(ApiUrls.bgUrl)
            .execute(object : DataCallback<List<CompassBackgroundImageBean>>() {
                override fun onSuccess(response: Response<List<CompassBackgroundImageBean>>) = callback(response.body() ?: emptyList())
                override fun onError(response: Response<List<CompassBackgroundImageBean>>) = callback(emptyList())
            })
    }

    /** The introduction of the HD dial with this tag; null when it can't be had. */
    fun fetchIntroduce(tag: String, callback: (CompassIntroduceBean?) -> Unit) {
        HttpRequests.get<CompassIntroduceBean>(ApiUrls.clearDescUrl).params("tag", tag)
            .execute(object : DataCallback<CompassIntroduceBean>() {
                override fun onSuccess(response: Response<CompassIntroduceBean>) = callback(response.body())
                override fun onError(response: Response<CompassIntroduceBean>) = callback(null)
            })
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
