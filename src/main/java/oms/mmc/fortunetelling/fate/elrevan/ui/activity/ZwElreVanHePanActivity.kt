/*
 * Supplies ZwElreVanHePanFragment as the fragment class that the inherited ElreVanHePanActivity
 * hosts, changing nothing else.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import com.wz.platform.elrevan.ui.activity.ElreVanHePanActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwElreVanHePanFragment

class ZwElreVanHePanActivity : ElreVanHePanActivity() {
    override fun getFragmentClass(): Class<*> {
        return ZwElreVanHePanFragment::class.java
    }
}
