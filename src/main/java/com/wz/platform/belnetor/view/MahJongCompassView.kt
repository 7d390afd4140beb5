/*
 * Draws a mahjong table bitmap centered inside a compass view whose own pointer, scale marks,
 * center dot, outer circle, scaling, rotation and dragging are turned off. The constructor sets
 * those switches on the base class and loads the first bitmap from the `mahjong` XML attribute,
 * and setTableBitmap can swap it later. On each drawTableLayer pass, the base layer is drawn
 * first. The bitmap is then scaled by the view's scale and shifted so that its middle sits on the
 * compass middle.
 */
package com.wz.platform.belnetor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import com.wz.platform.common.view.BelneTorCompassView
import com.wz.platform.belnetor.R

class MahJongCompassView : BelneTorCompassView {

    private var showTable = true
    private var tableBitmap: Bitmap? = null
    private var tableMatrix: Matrix? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setCanScale(false)
        isRotating = false
        isDragging = false
        //公用参数
        setMCompassPadding(0)
        setShowOutCircle(false)
        setMJiShenExtend(0f)
        //隐藏指针、中心圆、刻度。
        showScale=false
        showPointer=false
        showCenterDot=false
        //文字大小
        setMJiShenSizeRate(0.6f)

        // The two-argument constructor accepts a null Context, but this `!!` throws if it gets
        // one, so callers must pass a real Context.
        val ta = context!!.obtainStyledAttributes(attrs, R.styleable.MahJongCompassView)

        // A missing `mahjong` attribute yields resource id 0, and that id is passed on to
        // decodeResource.
        val mahjongResId = ta.getResourceId(R.styleable.MahJongCompassView_mahjong, 0)
        // The typed array is recycled as soon as the id has been read and must not be touched
        // after this line.
        ta.recycle()
        tableBitmap = BitmapFactory.decodeResource(resources, mahjongResId)
        tableMatrix = Matrix()
    }

    /**
     * 设置牌桌图片
     * */
    fun setTableBitmap(resId: Int) {
        tableBitmap = BitmapFactory.decodeResource(resources, resId)
        // Before layout is ready, no redraw is requested; the first layout-driven draw will pick
        // up the new bitmap anyway.
        if (isLayoutReady) {
            postInvalidate()
        }
    }

    override fun drawTableLayer(canvas: Canvas?) {
        super.drawTableLayer(canvas)
        // Resetting on every frame keeps postScale from compounding across draws.
        tableMatrix?.reset()
        if (showTable && tableBitmap != null) {
            // For example, with width 400 and scale 1 the radius is 200, and a 300×300 bitmap
            // keeps its size of 300.
            val compassRadius = width * scale * 0.5f
            val bitmapWidth = tableBitmap!!.width * scale
            val bitmapHeight = tableBitmap!!.height * scale
            tableMatrix?.let {
                it.postScale(
                    scale,
                    scale, 0f, 0f
                )
                // The matrix only scales about the origin, so the canvas shift places the bitmap;
                // with the numbers above it moves by offsetX+50, offsetY+50, putting the bitmap's
                // center on the compass center.
                canvas?.translate(
                    offsetX + compassRadius - bitmapWidth * 0.5f,
                    offsetY + compassRadius - bitmapHeight * 0.5f
                )
                canvas?.drawBitmap(tableBitmap!!, it, paint)
            }

        }
    }

    override fun drawOverlay(canvas: Canvas?) {
        super.drawOverlay(canvas)
    }
}
