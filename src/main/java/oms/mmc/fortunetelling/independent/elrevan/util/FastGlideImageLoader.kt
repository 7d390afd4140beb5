/*
 * Implements ImageLoader on top of Glide and skips all work when the Activity is null, finishing
 * or destroyed. displayImage picks GIF or static loading from a ".gif" suffix on a String model.
 * loadImageImmediate adds SVGA playback by switching visibility between the ImageView and a
 * FrameLayout container. A default image of 0 is replaced by a fallback drawable, which is used as
 * both placeholder and error image. Binding to views goes through ImageLoadHelper, which receives
 * lambdas that do the Glide work.
 */
package oms.mmc.fortunetelling.independent.elrevan.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGAImageView
import lib.app.image.base.api.ImageLoader
import lib.app.image.base.util.ImageLoadHelper
import lib.app.module.base.core.util.SvgaLoader
import oms.mmc.fortunetelling.fate.evvivio014.library.R

class FastGlideImageLoader : ImageLoader {

    /**
     * A null context counts as unusable, and a non-null context that is not an Activity always
     * passes. isDestroyed is only checked from API 17, where it exists.
     */
    private fun isContextUnusable(context: Context?): Boolean {
        if (context == null) return true

        return when {
            context is Activity && context.isFinishing -> true
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context is Activity && context.isDestroyed -> true
            else -> false
        }
    }

    /**
     * 0 means no image was supplied and maps to R.drawable.no_banner; any other id is returned
     * unchanged.
     */
    private fun resolveDefaultImage(defaultImage: Int): Int {
        return if (defaultImage == 0) R.drawable.no_banner else defaultImage
    }

    /**
     * asGif decodes the file as an animated GIF rather than a still bitmap.
     */
    private fun loadGif(activity: Activity?, model: Any?, view: ImageView?, defaultImage: Int) {
        if (isContextUnusable(activity)) return
        ImageLoadHelper.loadIntoView(activity, model, view) { c: Activity, p: Any, i: ImageView ->
            val defaultImg = resolveDefaultImage(defaultImage)
            val options = RequestOptions()
                    .placeholder(defaultImg)
                    .error(defaultImg)
            Glide.with(c).asGif().load(p).apply(options).into(i)
        }
    }

    private fun loadImage(activity: Activity?, model: Any?, view: ImageView?, defaultImage: Int) {
        if (isContextUnusable(activity)) return
        ImageLoadHelper.loadIntoView(activity, model, view) { c: Activity, p: Any, i: ImageView ->
            val defaultImg = resolveDefaultImage(defaultImage)
            val options = RequestOptions()
                    .placeholder(defaultImg)
                    .error(defaultImg)
            Glide.with(c).load(p).apply(options).into(i)
        }
    }

    /**
     * Warms Glide's cache at immediate priority without binding to a view.
     */
    override fun preloadImage(activity: Activity?, model: Any?) {
        if (isContextUnusable(activity)) return
        ImageLoadHelper.preload(activity, model) { c: Activity, p: Any ->
            Glide.with(c).load(p).apply(RequestOptions().priority(Priority.IMMEDIATE)).preload()
        }
    }

    override fun displayImage(activity: Activity?, model: Any?, view: ImageView?, defaultImage: Int) {
        if (isContextUnusable(activity)) return
        // The suffix check is case-sensitive, so "a.GIF" takes the static path, as do all
        // non-String models such as resource ids.
        if (model is String && model.endsWith(".gif")) {
            loadGif(activity, model, view, defaultImage)
        } else {
            loadImage(activity, model, view, defaultImage)
        }
    }

    override fun loadImageImmediate(activity: Activity?, model: Any?, view: ImageView?, viewContainer: FrameLayout?, defaultImage: Int) {
        if (isContextUnusable(activity)) return
        // Resolved once before branching, so all three branches share the same placeholder.
        val resolvedDefaultImage = resolveDefaultImage(defaultImage)
        when {
            (model is String && model.endsWith(".gif")) -> {
                ImageLoadHelper.loadWithContainer(activity, model, view, viewContainer) { c: Activity, p: String, i: ImageView, svgContainer: FrameLayout ->
                    i.visibility = View.VISIBLE
                    svgContainer.removeAllViews()
                    svgContainer.visibility = View.GONE
                    val options = RequestOptions()
                            .placeholder(resolvedDefaultImage)
                            .error(resolvedDefaultImage)
                            .priority(Priority.IMMEDIATE)
                    Glide.with(c).asGif().load(p).apply(options).into(i)
                }
            }

            (model is String && model.endsWith(".svga")) -> {
                // SVGA animations play in a new view inside the container instead of the ImageView
                ImageLoadHelper.loadWithContainer(activity, model, view, viewContainer) { c: Activity, p: String, i: ImageView, svgContainer: FrameLayout ->
                    i.visibility = View.GONE
                    svgContainer.removeAllViews()
                    svgContainer.visibility = View.VISIBLE
                    val svgaView = SVGAImageView(c)
                    // The new player fills the whole container.
                    svgContainer.addView(svgaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    SvgaLoader(c).load(p, svgaView, null)
                }
            }

            else -> {
                // Handles non-String models and any String without a ".gif" or ".svga" suffix.
                ImageLoadHelper.loadIntoView(activity, model, view) { c: Activity, p: Any, i: ImageView ->
                    val options = RequestOptions()
                            .placeholder(resolvedDefaultImage)
                            .error(resolvedDefaultImage)
                            .priority(Priority.IMMEDIATE)
                    Glide.with(c).load(p).apply(options).into(i)
                }
            }
        }
    }
}
