package com.wz.platform.compass.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.wz.platform.common.view.CompassView
import com.wz.platform.compass.modules.smart.entity.CompassDataModel
import kotlin.math.min

/**
 * A compass whose dial is drawn from data (the 星卦 dials): setupData draws the rings of the model,
 * inside out, into the dial picture, which then turns like any compass dial.
 */
class DataCompassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CompassView(context, attrs) {

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /** The last model drawn. */
    var model: CompassDataModel? = null
        private set

    fun setupData(data: CompassDataModel) {
        model = data
        setCompassBitmap(render(data), 0, false)
    }

    private fun render(data: CompassDataModel): Bitmap {
        val size = SIZE
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val c = size / 2f
        val outer = c - 4f
        val bands = data.datas.sumOf { it.bandWidth }
        val labelRings = data.datas.count { it.bandWidth == 0 }
        var inner = outer * CENTER_SHARE
        val labelWidth = if (labelRings > 0) (outer - inner - bands) / labelRings else 0f

        fill.color = Color.WHITE
        canvas.drawCircle(c, c, outer, fill)
        data.centerBitmap?.let {
            val r = inner
            canvas.drawBitmap(it, null, RectF(c - r, c - r, c + r, c + r), null)
        }
        for (ring in data.datas) {
            val width = if (ring.bandWidth > 0) ring.bandWidth.toFloat() else labelWidth
            val outerR = inner + width
            fill.color = ring.bgColor
            stroke.color = ring.lineColor
            val mid = (inner + outerR) / 2f
            fill.style = Paint.Style.STROKE
            fill.strokeWidth = width
            canvas.drawCircle(c, c, mid, fill)
            fill.style = Paint.Style.FILL
            if (ring.showLine) {
                canvas.drawCircle(c, c, outerR, stroke)
            }
            val count = ring.items.size
            if (count > 0) {
                val sector = 360f / count
                text.color = ring.textColor
                text.textSize = min(ring.textSize, width * 0.6f)
                ring.items.forEachIndexed { i, item ->
                    val angle = ring.startAngle + i * sector
                    if (ring.showLine) {
                        canvas.save()
                        canvas.rotate(angle - sector / 2f, c, c)
                        canvas.drawLine(c, c - inner, c, c - outerR, stroke)
                        canvas.restore()
                    }
                    canvas.save()
                    canvas.rotate(angle, c, c)
                    when (item) {
                        is Bitmap -> {
                            val h = width - 2 * ring.padding
                            canvas.drawBitmap(item, null, RectF(c - h / 2, c - outerR + ring.padding, c + h / 2, c - inner - ring.padding), null)
                        }
                        else -> canvas.drawText(item.toString(), c, c - mid + text.textSize / 3f, text)
                    }
                    canvas.restore()
                }
            }
            inner = outerR
        }
        return bitmap
    }

    private companion object {
        const val SIZE = 1000
        const val CENTER_SHARE = 0.18f
    }
}
