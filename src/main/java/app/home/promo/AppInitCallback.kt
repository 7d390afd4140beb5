package app.home.promo

import android.app.Application
import e3.AppInitBuilder

/** 统计 SDK 初始化完成的回调；应用在此之后无须再做什么 */
class AppInitCallback : AppInitBuilder.Callback {
    override fun onInitialized(application: Application) {
    }
}
