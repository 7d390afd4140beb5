package highlight

import oms.mmc.lib_highlight.HighLightView

/** Told when a highlight guide shows and when the user dismisses it. */
interface HighLightListener {
    fun onShow(view: HighLightView)
    fun onDismiss(view: HighLightView)
}
