/*
 * Turns the shared CompassView into a level by switching off scaling, rotation and dragging at
 * construction.
 */
package com.wz.platform.compass.ui.view

import android.content.Context
import android.util.AttributeSet
import com.wz.platform.common.view.CompassView

class LevelView(context: Context, attrs: AttributeSet?) : CompassView(context, attrs) {

    init {
        // 水平仪模式：关闭缩放、旋转与拖动
        setCanScale(false)
        canRotate = false
        canDrag = false
        isLevelMode = true
    }


    /**
     * Each scale unit counts as 2.4 degrees, so 150 gives 360.
     */
    override fun scaleToDegree(scaleValue: Int): Float {
        return scaleValue * 2.4f
    }
}
