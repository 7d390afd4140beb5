// Stand-in for the BC ad SDK's draggable container (not served): a FrameLayout the user can drag
// around inside its parent; a tap that moves it no further than a touch slop is a click.
package oms.mmc.bcview.drag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

open class MoveFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f
    private var clickListener: ((View) -> Unit)? = null

    fun setClickListener(listener: (View) -> Unit) {
        clickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                translationX += event.rawX - lastX
                translationY += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (Math.abs(event.rawX - downX) <= slop && Math.abs(event.rawY - downY) <= slop) clickListener?.invoke(this)
            }
        }
        return super.onTouchEvent(event) || event.actionMasked != MotionEvent.ACTION_UP
    }
}
