/*
 * Shows ZwCompassFragment inside the common base activity and applies the shared initializer and
 * status bar setup after the base initialization. It also holds a permission launcher, which is
 * built when the activity object is constructed, before any lifecycle callback.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import initializer.ActivityInitializer
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwCompassFragment

class ZwCompassIndexActivity: BaseWzCommonActivity() {

    val permissionLauncher = RequestPermissionLauncher(this)

    override fun getFragmentClass(): Class<*> = ZwCompassFragment::class.java

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
        ActivityInitializer.setupStatusBar(this)
    }
}
