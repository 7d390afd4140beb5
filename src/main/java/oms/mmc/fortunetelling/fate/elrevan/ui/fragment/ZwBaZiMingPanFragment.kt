/*
 * Uses the base chart fragment unchanged in this package.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanMingPanFragment

class ZwBaZiMingPanFragment : BaZiPanMingPanFragment() {

}
