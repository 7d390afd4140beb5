/*
 * Supplies LfHomeFragment as the fragment class the base activity asks for.
 */
package oms.mmc.fu.ui.activity

import oms.mmc.fast.base.BaseCommonActivity
import oms.mmc.fu.ui.fragment.LfHomeFragment

class LfHomeActivity : BaseCommonActivity() {
    override fun getFragmentClass(): Class<*> {
        return LfHomeFragment::class.java
    }
}
