/*
 * Data-binding adapters for images, debounced clicks and visibility; image loading goes through
 * whatever loader ImageLoaderHolder holds.
 */
package app.binding

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import app.image2.ImageLoaderHolder
import app.core.clickHelper

object ViewBindingAdapters {

    /**
     * 图片加载
     */
    @JvmStatic
    @BindingAdapter(value = ["activity", "imageUrl", "placeHolder"], requireAll = false)
    fun bindImage(view: ImageView, context: Context?, url: String?, placeHolder: Int) {
        // A context that is not an Activity is passed as null, and if no loader is set nothing
        // loads; an omitted placeHolder arrives as 0.
        ImageLoaderHolder.getInstance().loader?.loadImage(context as? Activity, url, view, placeHolder)
    }

    /**
     * 防抖动点击
     */
    @JvmStatic
    @BindingAdapter("onClickWithDebouncing")
    fun setDebouncedClickListener(view: View, listener: View.OnClickListener?) {
        // A null listener clears the listener.
        view.clickHelper(listener)
    }

    /**
     * 可见性
     */
    @JvmStatic
    @BindingAdapter(value = ["visible"])
    fun setVisible(view: View, visible: Boolean) {
        // false sets the view to GONE rather than INVISIBLE, so it gives up its layout space.
        view.isVisible = visible
    }

    /**
     * 头像图片加载
     */
    @JvmStatic
    @BindingAdapter(value = ["activity", "avatarUrl", "placeHolder"], requireAll = false)
    fun bindAvatar(view: ImageView, context: Context?, url: String?, placeHolder: Int) {
        // Takes the same path as bindImage but goes through loadImageRounded.
        ImageLoaderHolder.getInstance().loader?.loadImageRounded(context as? Activity, url, view, placeHolder)
    }
}
