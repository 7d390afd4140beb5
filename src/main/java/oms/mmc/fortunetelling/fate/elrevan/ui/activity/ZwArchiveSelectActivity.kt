/*
 * Shows ZwArchiveSelectFragment inside the common base activity. The shared ActivityInitializer
 * setup runs only after the base class has finished its own initialization.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import initializer.ActivityInitializer
import oms.mmc.fast.base.BaseCommonActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwArchiveSelectFragment

class ZwArchiveSelectActivity: BaseCommonActivity() {


    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun getFragmentClass(): Class<*> = ZwArchiveSelectFragment::class.java
}
