package com.wz.platform.compass.modules.smart.entity

import android.graphics.Bitmap

/**
 * A dial drawn from data: the picture in its centre and its rings from the inside out; optionally
 * a pointer picture turned to pointStartAngel degrees.
 */
class CompassDataModel(
    val centerBitmap: Bitmap?,
    val datas: List<CompassSingleLevelData>,
) {
    var pointBmp: Bitmap? = null
    var pointStartAngel: Float = 0f
}

/**
 * One ring of a data dial: its sectors' labels (texts or pictures, the first centred startAngle
 * degrees clockwise from north) on a ring of colour bgColor, with lines between the sectors when
 * showLine is set.
 */
class CompassSingleLevelData(
    val items: List<Any>,
    val startAngle: Float,
    val bgColor: Int,
    val showLine: Boolean,
) {
    var lineColor: Int = 0x66000000
    var padding: Int = 0
    var textColor: Int = 0xFF333333.toInt()
    var textSize: Float = 36f

    /** Thickness in pixels of a plain band (a ring without labels); 0 for a ring of labels. */
    var bandWidth: Int = 0
        private set

    /** A plain band of [bgColor], [width] pixels thick, with its border when [showLine] is set. */
    constructor(showLine: Boolean, width: Int, bgColor: Int) : this(emptyList(), 0f, bgColor, showLine) {
        bandWidth = width
    }
}
