/*
 * Keeps the current image URL, a cached image URL and an image type, stores each of them in
 * AppConfig, and sends downloads, cache checks and bitmap loads either to ResourceGetManager or to
 * Glide. The single shared instance copies the three values from AppConfig once, when it is first
 * built. After that, setImageUrl and saveConfig write each new value to AppConfig and to the
 * matching field together, so the getters never read AppConfig again. showImage picks its loading
 * path from the stored type, so saveConfig must run before showImage for a new type to take
 * effect.
 */
package app.image

import android.app.Activity
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.velviria.sdk.resourceget.ResourceGetManager
import com.wz.platform.base.util.ActivityUtils
import app.crypto2.AppConfig
import kotlin.LazyThreadSafetyMode
import oms.mmc.util.AppUtils
import appcontext.AppContextProvider

/**
 * 图片缓存
 *
 */
class ImageCache private constructor() {
    private var imageUrl: String
    private var cachedImageUrl: String
    private var imageType: Int

    /**
     * Runs once, on the first getInstance call, because the constructor is private and the
     * instance is built lazily.
     */
    init {
        imageUrl = AppConfig.getInstance().imageUrl
        cachedImageUrl = AppConfig.getInstance().cachedImageUrl
        imageType = AppConfig.getInstance().imageType
    }

    fun setImageUrl(imageUrl: String) {
        AppConfig.getInstance().imageUrl = imageUrl
        this.imageUrl = imageUrl
    }

    /**
     * 保存图片缓存配置
     *
     * @param imgUrl 图片URL
     * @param type   图片类型
     */
    fun saveConfig(imgUrl: String, type: Int = 1) {
        // AppConfig is written first and the fields second; with the default type of 1, later
        // showImage calls take the Glide path.
        AppConfig.getInstance().cachedImageUrl = imgUrl
        AppConfig.getInstance().imageType = type
        cachedImageUrl = imgUrl
        imageType = type
    }

    /**
     * 下载图片
     *
     * @param imgUrl 图片URL
     */
    fun downloadImage(imgUrl: String, downloadSuccessCallback: () -> Unit) {
        val context = AppContextProvider.instance.context
        ResourceGetManager.getDownloader().download(context, imgUrl) {
            // 下载成功的回调
            downloadSuccessCallback()
        }
    }

    /**
     * 下载图片
     *
     * @param imgUrl 图片URL
     */
    fun download(imgUrl: String, downloadSuccessCallback: () -> Unit) {
        downloadImage(imgUrl, downloadSuccessCallback)
    }

    /**
     * 加载图片
     *
     * @param activity 上下文
     * @param imageUrl 图片URL
     * @param callback  加载回调
     */
    fun loadImage(activity: Activity, imageUrl: String, callback: (Bitmap?) -> Unit) {
        loadBitmap(activity, imageUrl, callback)
    }

    /**
     * 使用ResourceGetManager加载图片为Bitmap
     *
     * @param imageUrl 图片URL
     * @param callback  加载回调
     */
    private fun loadBitmap(activity: Activity, imageUrl: String, callback: (Bitmap?) -> Unit) {
        // The callback runs only when the loader returns a non-null bitmap, and it is given
        // Bitmap.createBitmap(bitmap) rather than the bitmap itself.
        ResourceGetManager.getLoader()
            .loadBitmap(activity, imageUrl) { bitmap ->
                if (bitmap != null) {
                    // 复制一份Bitmap后回调
                    val copy = Bitmap.createBitmap(bitmap)
                    callback(copy)
                }
            }
    }

    /**
     * 加载图片为Bitmap
     *
     * @param requestManager Glide请求管理器
     * @param imageUrl       图片URL
     * @param callback       加载回调
     */
    private fun loadWithRequest(requestManager: RequestManager, imageUrl: String, callback: (Bitmap?) -> Unit) {
        ImageLoader.load(requestManager, imageUrl, callback)
    }

    /**
     * 显示图片
     *
     * @param activity 上下文
     * @param imageUrl 图片URL
     * @param callback  加载回调
     */
    fun showImage(activity: Activity?, imageUrl: String, callback: (Bitmap?) -> Unit) {
        // Activity不可用时直接返回
        if (ActivityUtils.isActivityInvalid(activity)) {
            // When ActivityUtils reports the activity invalid, nothing loads and the callback is
            // never called.
            return
        }

        // 根据不同的图片类型使用不同的加载方式：类型3使用ResourceGetManager，其余使用Glide
        if (imageType == 3) {
            loadBitmap(activity!!, imageUrl, callback)
        } else {
            loadWithGlide(activity!!, imageUrl, callback)
        }
    }

    /**
     * 使用Glide加载图片
     *
     * @param activity 上下文
     * @param imageUrl 图片URL
     * @param callback  加载回调
     */
    fun loadWithGlide(activity: Activity, imageUrl: String, callback: (Bitmap?) -> Unit) {
        // Glide.with is called only for a context that is not destroyed; otherwise nothing loads
        // and the callback is not invoked.
        if (!AppUtils.isContextDestroyed(activity)) {
            val requestManager = Glide.with(activity)
            loadWithRequest(requestManager, imageUrl, callback)
        }
    }

    fun getCachedImageUrl(): String {
        return cachedImageUrl
    }

    fun isCached(imgUrl: String): Boolean {
        // Only the ResourceGetManager loader's cache is checked, whichever path showImage would
        // take.
        return ResourceGetManager.getLoader().isCached(imgUrl)
    }

    fun isDefaultImage(selectedUrl: String): Boolean {
        // This is an exact string match against the two constants, so a URL that differs in case
        // or query is not treated as a default.
        return DEFAULT_IMAGE_URL == selectedUrl || FALLBACK_DEFAULT_IMAGE_URL == selectedUrl
    }

    fun getImageUrl(): String {
        return imageUrl
    }

    companion object {
        // 默认图片URL常量
        private const val DEFAULT_IMAGE_URL = "https://img.example/image/06bc6424fe1eb2-750x1334.png"
        private const val FALLBACK_DEFAULT_IMAGE_URL = "https://img.example/image/b2a3614b17ac9a-750x1334.png"


        // 使用懒加载初始化单例实例
        private val sharedInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageCache() }

        /**
         * 获取ImageCache单例实例
         *
         * @return ImageCache实例
         */
        fun getInstance(): ImageCache {
            return sharedInstance
        }
    }
}
