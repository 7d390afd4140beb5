/*
 * Wraps ARouter set-up and navigation. navigate builds a Postcard from the path and bundle, adds a
 * transition when asked, then starts navigation and returns its result.
 */
package app.route

import android.app.Application
import android.os.Bundle

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

import routerinit.ArouterInitializer

import router.ARouterHolder

/**
 * Arouter 导航工具类
 */
object ArouterNavigator {
    /**
     * 初始化 Arouter
     */
    fun init(app: Application) {
        ArouterInitializer.initialize(app)
    }

    /**
     * 跳转到指定页面
     */
    fun navigate(
        path: String?,
        bundle: Bundle? = null,
        enterAnim: Int? = null,
        exitAnim: Int? = null,
        callback: NavigationCallback? = null
    ): Any? {
        val postcard: Postcard = ARouterHolder.getInstance().build(path).with(bundle)
        // The transition is applied only when both animations are given; if only one is passed, it
        // is ignored.
        if (enterAnim != null && exitAnim != null) {
            postcard.withTransition(enterAnim, exitAnim)
        }
        // With a null context, ARouter falls back to the application context it was initialised
        // with.
        return postcard.navigation(null, callback)
    }
}
