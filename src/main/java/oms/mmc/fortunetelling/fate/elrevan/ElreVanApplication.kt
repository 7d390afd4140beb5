/*
 * Installs the Elrevan config into the shared holder before the base application's onCreate runs.
 */
package oms.mmc.fortunetelling.fate.elrevan

import com.wz.platform.home.CommonApplication
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig

class ElreVanApplication : CommonApplication() {

    override fun onCreate() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        super.onCreate()
    }
}
