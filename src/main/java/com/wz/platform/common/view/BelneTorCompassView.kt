package com.wz.platform.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import almanac.AlmanacCalculator
import com.wz.platform.common.bean.AlmanacData
import java.util.Calendar
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The almanac's compass radar: a ring turned with the device heading, marking where the day's
 * gods (喜神, 财神, 贵神, 生门) stand. Subclasses draw a layer under the ring ([drawTableLayer]) and
 * one over it ([drawOverlay]).
 */
open class BelneTorCompassView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var almanacData: AlmanacData? = null
    private var azimuth = 0f
    private var showJiShen = 4

    /** The ring's zoom (1 fills the view). */
    var scale = 1f
        protected set

    /** Where the ring's square starts in the view, so it sits centred. */
    protected var offsetX = 0f
    protected var offsetY = 0f

    /** Whether the ring turns with the heading, and whether it may be dragged. */
    var isRotating = true
    var isDragging = true
    var showScale = true
    var showPointer = true
    var showCenterDot = true
    private var canScale = true
    private var compassPadding = 0
    private var showOutCircle = true
    private var jiShenExtend = 0f
    private var jiShenSizeRate = 1f
    private var dialSize = 0f
    private var dialTop = 0f
    private var dialBitmap: Bitmap? = null
    private var obreRaBitmap: Bitmap? = null

    /** Whether the view has its size yet. */
    val isLayoutReady: Boolean
        get() = width > 0 && height > 0

    fun setAlmanacData(data: AlmanacData?) {
        almanacData = data
        invalidate()
    }

    /** Marks today's gods. */
    fun setup() {
        setAlmanacData(AlmanacCalculator.calculate(context, Calendar.getInstance()))
    }

    /** [azimuth] is the heading in degrees; the ring turns against it so north stays north. */
    fun setOrientation(azimuth: Float, values: DoubleArray?) {
        this.azimuth = azimuth
        invalidate()
    }

    fun animateTo(azimuth: Float, values: DoubleArray?) {
        if (isRotating) setOrientation(azimuth, values)
    }

    /** How many of the gods (喜神, 财神, 贵神, 生门, in that order) are marked. */
    fun setShowJiShen(count: Int) {
        showJiShen = count
        invalidate()
    }

    fun setCanScale(canScale: Boolean) {
        this.canScale = canScale
        if (!canScale) scale = 1f
    }

    fun setMCompassPadding(padding: Int) {
        compassPadding = padding
        invalidate()
    }

    fun setShowOutCircle(show: Boolean) {
        showOutCircle = show
        invalidate()
    }

    /** Moves the gods' marks outwards by this share of the radius. */
    fun setMJiShenExtend(extend: Float) {
        jiShenExtend = extend
        invalidate()
    }

    fun setMJiShenSizeRate(rate: Float) {
        jiShenSizeRate = rate
        invalidate()
    }

    /** The ring's diameter and its distance from the top, in px (0 diameter fits the view). */
    fun setCompassAngles(size: Float, top: Float) {
        dialSize = size
        dialTop = top
        invalidate()
    }

    /** The dial picture drawn under the marks. */
    fun setCompassBitmap(resId: Int) {
        dialBitmap = BitmapFactory.decodeResource(resources, resId)
        invalidate()
    }

    /** The picture marking the 财神 direction, in place of its text. */
    fun setObreRaBitmap(resId: Int) {
        obreRaBitmap = BitmapFactory.decodeResource(resources, resId)
        invalidate()
    }

    fun recycle() {
        dialBitmap = null
        obreRaBitmap = null
    }

    protected open fun drawTableLayer(canvas: Canvas?) {}

    protected open fun drawOverlay(canvas: Canvas?) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val side = (if (dialSize > 0) dialSize else min(width, height).toFloat()) - 2 * compassPadding
        if (side <= 0) return
        offsetX = (width - side * scale) / 2
        offsetY = if (dialSize > 0) dialTop else (height - side * scale) / 2
        canvas.save()
        drawTableLayer(canvas)
        canvas.restore()
        val radius = side * scale / 2 * 0.85f
        val cx = offsetX + side * scale / 2
        val cy = offsetY + side * scale / 2
        dialBitmap?.let {
            canvas.save()
            canvas.rotate(-azimuth, cx, cy)
            canvas.drawBitmap(it, null, android.graphics.RectF(cx - radius, cy - radius, cx + radius, cy + radius), paint)
            canvas.restore()
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.color = Color.parseColor("#AE845B")
        if (showOutCircle) canvas.drawCircle(cx, cy, radius, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = radius / 7
        if (showScale) DIRECTIONS.forEachIndexed { i, name ->
            drawAt(canvas, cx, cy, radius * 0.8f, i * 45f, name, Color.parseColor("#373A40"))
        }
        almanacData?.let { data ->
            paint.textSize = radius / 7 * jiShenSizeRate
            val gods = listOf("喜" to data.xishenfwStr, "财" to data.caishenfwStr, "贵" to data.guishenfwStr, "生" to data.shengmenfwStr)
            gods.take(showJiShen).forEach { (god, place) ->
                val angle = DIRECTION_ANGLES.entries.firstOrNull { place.contains(it.key) }?.value ?: return@forEach
                val r = radius * (0.45f + jiShenExtend)
                val icon = obreRaBitmap
                if (god == "财" && icon != null) {
                    val rad = Math.toRadians((angle - azimuth).toDouble())
                    val x = cx + (r * sin(rad)).toFloat()
                    val y = cy - (r * cos(rad)).toFloat()
                    canvas.drawBitmap(icon, x - icon.width / 2f, y - icon.height / 2f, paint)
                } else {
                    drawAt(canvas, cx, cy, r, angle, god, Color.RED)
                }
            }
        }
        paint.color = Color.RED
        if (showPointer) canvas.drawLine(cx, cy, cx, cy - radius, paint)
        if (showCenterDot) canvas.drawCircle(cx, cy, radius / 30, paint)
        drawOverlay(canvas)
    }

    private fun drawAt(canvas: Canvas, cx: Float, cy: Float, r: Float, degree: Float, text: String, color: Int) {
        val rad = Math.toRadians((degree - azimuth).toDouble())
        paint.color = color
        canvas.drawText(text, cx + (r * sin(rad)).toFloat(), cy - (r * cos(rad)).toFloat() + paint.textSize / 3, paint)
    }

    private companion object {
        val DIRECTIONS = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
        val DIRECTION_ANGLES = linkedMapOf(
            "东北" to 45f, "东南" to 135f, "西南" to 225f, "西北" to 315f,
            "正北" to 0f, "正东" to 90f, "正南" to 180f, "正西" to 270f,
        )
    }
}
