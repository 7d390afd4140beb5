package oms.mmc.lib_highlight

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import highlight.HighLightListener

/**
 * A guide over the whole screen: the screen is dimmed and a tips view is placed beside an anchor
 * view (above it, left-aligned, or below it), moved by the given offsets. A tap anywhere closes it.
 */
class HighLightView(private val activity: Activity) : FrameLayout(activity) {

    enum class LOCATIONTYPE { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    private var anchor: View? = null
    private var tips: View? = null
    private var locationType = LOCATIONTYPE.TOP_LEFT
    private var offsetX = 0
    private var offsetY = 0
    private var listener: HighLightListener? = null

    fun setAnchorView(view: View?) = apply { anchor = view }
    fun setTipsView(view: View) = apply { tips = view }
    fun setLocationType(type: LOCATIONTYPE) = apply { locationType = type }
    fun setOffsetX(x: Int) = apply { offsetX = x }
    fun setOffsetY(y: Int) = apply { offsetY = y }
    fun setHighLightListener(l: HighLightListener) = apply { listener = l }

    fun show() {
        val decor = activity.window.decorView as ViewGroup
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        setOnClickListener { dismiss() }
        tips?.let { tipsView ->
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            tipsView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            val top = locationType == LOCATIONTYPE.TOP_LEFT || locationType == LOCATIONTYPE.TOP_RIGHT
            val left = locationType == LOCATIONTYPE.TOP_LEFT || locationType == LOCATIONTYPE.BOTTOM_LEFT
            params.leftMargin = (if (left) rect.left else rect.right - tipsView.measuredWidth) + offsetX
            params.topMargin = (if (top) rect.top - tipsView.measuredHeight else rect.bottom) + offsetY
            addView(tipsView, params)
        }
        decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        listener?.onShow(this)
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        listener?.onDismiss(this)
    }
}
