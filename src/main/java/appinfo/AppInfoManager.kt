package appinfo

import app.config.AppConfigHolder
import appcontext.AppContextProvider
import oms.mmc.util.DeviceInfo

/** The app's id on the platform and this device's visitor id, as the web pages are told them. */
class AppInfoManager private constructor() {

    val appId: String
        get() = AppConfigHolder.instance.appConfig.getAppId()

    val visitorId: String
        get() = DeviceInfo.getInstance().getVisitorId(AppContextProvider.instance.context)

    companion object {
        private val INSTANCE by lazy { AppInfoManager() }

        @JvmStatic
        fun getInstance(): AppInfoManager = INSTANCE
    }
}
