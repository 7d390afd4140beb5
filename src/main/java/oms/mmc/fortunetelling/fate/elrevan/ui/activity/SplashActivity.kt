/*
 * Gives the base splash screen its layout, the splash view found inside that layout, and the
 * home-tab configuration. The layout must be set first, or findViewById would not find the splash
 * view.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import com.wz.platform.home.ui.activity.BaseSplashActivity
import app.home.nav.HomeTabsManager
import oms.mmc.bcview.splash.BCSplashView
import oms.mmc.fortunetelling.fate.elrevan.R
import app.fennerio.ElrevanHomeConfig

class SplashActivity : BaseSplashActivity() {

    override fun setupSplash() {
        setContentView(R.layout.elrevan_activit_splash)
        val splashView = findViewById<BCSplashView>(R.id.bc_splash)
        setSplashView(splashView)
    }

    override fun getSplashConfig(): HomeTabsManager.HomeTabsProvider = ElrevanHomeConfig()
}
