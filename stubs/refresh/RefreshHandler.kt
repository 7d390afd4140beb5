// Stand-in for the pull-to-refresh library's handler (Ultra-PTR's PtrHandler and PtrDefaultHandler,
// under the names the app calls; not served): whether the content may be pulled down, and the
// refresh a pull starts.
package refresh

import android.view.View
import oms.mmc.widget.refresh.PtrFrameLayout

interface RefreshHandler {
    fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View?): Boolean

    fun onRefreshBegin(frame: PtrFrameLayout)
}

object RefreshHandlers {
    /** The content can be pulled down when it is scrolled to its top. */
    @JvmStatic
    fun checkContentCanBePulledDown(frame: PtrFrameLayout, content: View, header: View?): Boolean =
        !content.canScrollVertically(-1)
}
