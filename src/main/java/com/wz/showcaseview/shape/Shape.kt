package com.wz.showcaseview.shape

import android.graphics.Path
import android.graphics.RectF

/** The hole a guide step cuts in its dim layer around the target (given in the overlay's pixels). */
interface Shape {
    fun path(target: RectF): Path
}
