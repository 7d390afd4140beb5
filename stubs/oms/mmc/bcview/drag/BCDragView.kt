// Stand-in for the BC ad SDK's floating ad view (an ad SDK, not rebuilt): it shows no ad, so it stays
// hidden after setup().
package oms.mmc.bcview.drag

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import bcview.DragViewConfig

class BCDragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MoveFrameLayout(context, attrs) {

    fun setup(activity: Activity, config: DragViewConfig) {
        visibility = View.GONE
    }
}
