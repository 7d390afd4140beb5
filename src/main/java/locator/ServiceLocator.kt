package locator

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.wz.platform.service.modules.AppModuleService
import com.wz.platform.service.modules.BaZiPanService
import com.wz.platform.service.modules.BelneTorService
import com.wz.platform.service.modules.CompassService
import com.wz.platform.service.modules.ElreVanService
import com.wz.platform.service.modules.FlutterBoostService
import com.wz.platform.service.modules.HomeService
import com.wz.platform.service.modules.HouseService
import com.wz.platform.service.modules.VipService

/**
 * Hands out the modules' service providers (the `@Route` implementations of
 * com.wz.platform.service.modules), found by ARouter by their interface. A module that is not part
 * of the app gives null.
 */
class ServiceLocator private constructor() {

    companion object {
        private val INSTANCE by lazy { ServiceLocator() }

        @JvmStatic
        fun getInstance(): ServiceLocator = INSTANCE
    }

    private fun <T : IProvider> provider(service: Class<T>): T? = ARouter.getInstance().navigation(service)

    fun getAppModuleService(): AppModuleService? = provider(AppModuleService::class.java)

    fun getHomeService(): HomeService? = provider(HomeService::class.java)

    fun getFlutterBoostService(): FlutterBoostService? = provider(FlutterBoostService::class.java)

    fun getBelneTorService(): BelneTorService? = provider(BelneTorService::class.java)

    fun getBaZiPanService(): BaZiPanService? = provider(BaZiPanService::class.java)

    fun getElreVanService(): ElreVanService? = provider(ElreVanService::class.java)

    fun getVipService(): VipService? = provider(VipService::class.java)

    fun getCompassService(): CompassService? = provider(CompassService::class.java)

    fun getHouseService(): HouseService? = provider(HouseService::class.java)
}
