package com.wz.platform.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.wz.platform.common.bean.AlmanacData
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The almanac's compass radar: a ring turned with the device heading, marking where the day's
 * gods (喜神, 财神, 贵神, 生门) stand.
 */
open class BelneTorCompassView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var almanacData: AlmanacData? = null
    private var azimuth = 0f
    private var showJiShen = 4

    fun setAlmanacData(data: AlmanacData?) {
        almanacData = data
        invalidate()
    }

    /** [azimuth] is the heading in degrees; the ring turns against it so north stays north. */
    fun setOrientation(azimuth: Float, values: DoubleArray?) {
        this.azimuth = azimuth
        invalidate()
    }

    /** How many of the gods (喜神, 财神, 贵神, 生门, in that order) are marked. */
    fun setShowJiShen(count: Int) {
        showJiShen = count
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = min(width, height) / 2f * 0.85f
        if (radius <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.color = Color.parseColor("#AE845B")
        canvas.drawCircle(cx, cy, radius, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = radius / 7
        DIRECTIONS.forEachIndexed { i, name ->
            drawAt(canvas, cx, cy, radius * 0.8f, i * 45f, name, Color.parseColor("#373A40"))
        }
        val data = almanacData ?: return
        val gods = listOf("喜" to data.xishenfwStr, "财" to data.caishenfwStr, "贵" to data.guishenfwStr, "生" to data.shengmenfwStr)
        gods.take(showJiShen).forEach { (god, place) ->
            val angle = DIRECTION_ANGLES.entries.firstOrNull { place?.contains(it.key) == true }?.value ?: return@forEach
            drawAt(canvas, cx, cy, radius * 0.45f, angle, god, Color.RED)
        }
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
