package router

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import routerinit.ArouterInitializer

/** The app's ARouter, with its debug switches; started by [init]. */
object ARouterHolder {

    @Volatile
    private var debug = false

    @JvmStatic
    fun init(app: Application) {
        ArouterInitializer.initialize(app)
    }

    @JvmStatic
    fun getInstance(): ARouter = ARouter.getInstance()

    @JvmStatic
    fun openLog() {
        ARouter.openLog()
    }

    @JvmStatic
    fun openDebug() {
        debug = true
        ARouter.openDebug()
    }

    @JvmStatic
    fun isDebug(): Boolean = debug
}
