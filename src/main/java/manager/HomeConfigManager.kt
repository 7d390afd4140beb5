package manager

import remoteconfig.RemoteConfig

/**
 * 首页配置：首页读取的在线配置（见 RemoteConfig）刷新完成后即为就绪；就绪后的回调在主线程执行。
 */
class HomeConfigManager private constructor() {

    fun addOnReadyCallback(callback: () -> Unit) {
        RemoteConfig.getInstance().fetch(KEY, "") { callback() }
    }

    companion object {
        /** 首页推荐页 Tab 配置，首页读取的配置之一 */
        private const val KEY = "home_recommend_page_tab_config"
        private val INSTANCE = HomeConfigManager()

        @JvmStatic
        fun getInstance(): HomeConfigManager = INSTANCE
    }
}
