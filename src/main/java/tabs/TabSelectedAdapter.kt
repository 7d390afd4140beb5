package tabs

import com.google.android.material.tabs.TabLayout

/** A TabLayout listener that does nothing, for callers that override only the callbacks they need. */
open class TabSelectedAdapter : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
