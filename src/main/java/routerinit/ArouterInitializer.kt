package routerinit

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Starts ARouter with the route tables that arouter-compiler generates (through kapt) for this app
 * and for arouter-api itself.
 *
 * ARouter finds those tables either by scanning the app's dex files, or - with its Gradle register
 * plugin - by a `LogisticsCenter.register(className)` call per table that the plugin writes into
 * `LogisticsCenter.loadRouterMap()`. The app runs on the JVM under Robolectric, which has no dex to
 * scan, so this does what ARouter.init does with the plugin in place: LogisticsCenter gets the
 * context and executor and registers each table, _ARouter is marked initialised, and then
 * _ARouter.afterInit() looks up the InterceptorService among the registered routes.
 */
object ArouterInitializer {

    private const val ROUTES = "com.alibaba.android.arouter.routes.ARouter$$"

    /** The generated tables: roots (route groups), providers and interceptors, per module. */
    private val ROUTE_TABLES = listOf(
        "${ROUTES}Root\$\$arouterapi",
        "${ROUTES}Providers\$\$arouterapi",
        "${ROUTES}Root\$\$app",
        "${ROUTES}Providers\$\$app",
        "${ROUTES}Interceptors\$\$app",
    )

    /** The application ARouter runs in; a new one (a new test's) gets the tables already registered. */
    @Volatile
    private var started: Application? = null

    @JvmStatic
    @Synchronized
    fun initialize(app: Application) {
        if (started === app) return
        val inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter")

        // LogisticsCenter.init(context, executor), with the plugin's registrations for the scan
        setStatic(LogisticsCenter::class.java, "mContext", app)
        setStatic(LogisticsCenter::class.java, "executor", getStatic(inner, "executor"))
        if (started == null) {
            val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            register.isAccessible = true
            ROUTE_TABLES.filter(::exists).forEach { register.invoke(null, it) }
        }

        // the rest of _ARouter.init and ARouter.init
        setStatic(inner, "mContext", app)
        setStatic(inner, "hasInit", true)
        setStatic(inner, "mHandler", Handler(Looper.getMainLooper()))
        ARouter.logger = getStatic(inner, "logger") as com.alibaba.android.arouter.facade.template.ILogger
        setStatic(ARouter::class.java, "hasInit", true)
        inner.getDeclaredMethod("afterInit").apply { isAccessible = true }.invoke(null)
        started = app
    }

    private fun exists(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    private fun getStatic(type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(null)

    private fun setStatic(type: Class<*>, name: String, value: Any?) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }
}
