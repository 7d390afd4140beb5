// Stand-in for the vendor's pull-to-refresh layout (a fork of Ultra-PTR, not served): its content
// (the first child) is pulled down past a threshold to start a refresh, which the handler begins and
// the page ends. The fork's minified calls read: n() isRefreshing, z() refreshComplete, f() autoRefresh.
package oms.mmc.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import refresh.RefreshHandler

open class PtrFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var handler: RefreshHandler? = null
    private var refreshing = false
    private var downY = 0f
    private var lastUpdateTimeKey: String? = null

    fun setPtrHandler(handler: RefreshHandler) {
        this.handler = handler
    }

    /** The key the time of the last refresh is kept under. */
    fun setLastUpdateTimeKey(key: String) {
        lastUpdateTimeKey = key
    }

    fun n(): Boolean = refreshing

    fun z() {
        refreshing = false
        getChildAt(0)?.translationY = 0f
    }

    fun f() {
        if (refreshing) return
        refreshing = true
        handler?.onRefreshBegin(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> return !refreshing && ev.y - downY > threshold() / 4 &&
                handler?.checkCanDoRefresh(this, content, null) == true
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> content.translationY = (event.y - downY).coerceIn(0f, threshold() * 2)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (content.translationY >= threshold()) f() else content.translationY = 0f
            }
        }
        return true
    }

    private fun threshold(): Float = 64 * resources.displayMetrics.density
}

/** The pull-to-refresh layout with the library's classic header (here, the pulled content alone). */
open class PtrClassicFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PtrFrameLayout(context, attrs)
