/*
 * Draws a prize wheel on a Compose Canvas. PrizeTurntable resolves one bitmap per prize while
 * composing, because imageResource is composable and cannot be called inside the draw lambda. It
 * then hands everything to drawWheel. drawWheel centres a fixed-size background image and splits
 * 360° into equal slices, one per prize. For each slice, drawPrizeLabel and drawPrizeIcon place
 * content on the slice's bisector and rotate it to face outward. Both helpers save the canvas
 * first and restore it in finally, so every slice starts from an unrotated canvas.
 */
package com.wz.platform.home.ui.activity

import android.graphics.Paint as AndroidPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.home.R
import com.wz.platform.home.bean.DrawPrizeInfo
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun PrizeTurntable(modifier: Modifier, dataList: List<DrawPrizeInfo>, startAngle: Float = 240f) {
    // Index i of this list pairs with dataList[i]; drawWheel relies on both lists having the same
    // order and length.
    val imageBitmapList = dataList.map { prizeBitmap(it.prize_id) }
    val bgImage = ImageBitmap.imageResource(id = R.drawable.home_draw_prize_turntable)

    Canvas(
        modifier = modifier.background(
            color = Color.Transparent, shape = CircleShape
        )
    ) {
        drawWheel(
            dataList = dataList,
            bgImage = bgImage,
            startAngle = startAngle,
            imageBitmapList = imageBitmapList,
            canvas = this
        )
    }

}

fun drawWheel(
    dataList: List<DrawPrizeInfo>,
    bgImage: ImageBitmap,
    startAngle: Float,
    imageBitmapList: List<ImageBitmap>,
    canvas: DrawScope
) {
    // The radius is half the shorter side of the canvas, so label and icon rings stay inside a
    // non-square canvas.
    val radius = minOf(canvas.size.minDimension / 2, canvas.size.minDimension / 2)
    // Six prizes give 60° per slice. With an empty list the step is infinite, but the loop below
    // never runs, so only the background is drawn.
    val angleStep = 360f / dataList.size
    // This is a framework Paint because labels go through the native canvas's drawText. CENTER
    // alignment makes the x passed there the horizontal middle of the text.
    val textPaint = Paint().asFrameworkPaint().apply {
        isAntiAlias = true
        textSize = canvas.run { 14.sp.toPx() }
        color = android.graphics.Color.BLACK
        textAlign = AndroidPaint.Align.CENTER
    }

    // The background has a fixed 269dp size whatever the canvas size, and cx/cy are its top-left
    // corner. On a 300dp-wide canvas, cx is 150 − 134.5 = 15.5dp, converted to px.
    val size = canvas.run { 269.dp.toPx() }
    val cx = canvas.size.width / 2 - size / 2
    val cy = canvas.size.height / 2 - size / 2
    canvas.drawImage(
        bgImage, dstOffset = IntOffset(
            cx.toInt(), cy.toInt()
        ), dstSize = IntSize(size.toInt(), size.toInt())
    )
    for (i in dataList.indices) {
        // Slice i starts at startAngle + i·step. With the default 240° and a 60° step, slice 1
        // spans 300°–360° and its centre is at 330°.
        val startAngleStep = startAngle + i * angleStep
        drawPrizeLabel(
            canvas, dataList[i].prize_title, startAngleStep, angleStep, radius, textPaint
        )
        // The label is drawn before the icon, so the icon paints over it wherever they overlap.
        drawPrizeIcon(canvas, imageBitmapList[i], startAngleStep, angleStep, radius)
    }
}

fun drawPrizeIcon(
    canvas: DrawScope, bitmap: ImageBitmap, startAngle: Float, angleStep: Float, radius: Float
) {
    val cx = canvas.size.width / 2
    val cy = canvas.size.height / 2
    // Icons sit at 60% of the radius, nearer the hub than labels at 80%.
    val adjustedRadius = radius * 0.6f
    val centerAngle = startAngle + angleStep / 2
    // Canvas y points down, so larger angles turn clockwise. A centre of 270° gives cos 0 and sin
    // −1, which places the icon straight above the centre at (cx, cy − 0.6r).
    val angleInRadians = Math.toRadians(centerAngle.toDouble())
    val x = cx + adjustedRadius * cos(angleInRadians).toFloat()
    val y = cy + adjustedRadius * sin(angleInRadians).toFloat()

    // The size is captured and the canvas saved before transforming, so finally can undo the
    // rotation and translation even if drawing throws.
    val canvasState = canvas.drawContext
    val prevSize = canvasState.size
    canvasState.canvas.save()
    try {
        val transform = canvasState.transform
        // Rotating by centre+90 about the anchor keeps a 270° (top) slice unrotated. Every other
        // slice turns so the bitmap's top points away from the hub.
        transform.rotate(centerAngle + 90, Offset(x, y))
        transform.translate(x - bitmap.width / 2, y - bitmap.height / 2)
        // The bitmap is drawn at its own pixel size and is not scaled to the slice width.
        canvas.drawImage(
            bitmap, dstSize = IntSize(bitmap.width, bitmap.height)
        )
    } finally {
        // Restore must pair with the save above. Otherwise the next slice's rotation would stack
        // on this one.
        canvasState.canvas.restore()
        canvasState.size = prevSize
    }
}

fun drawPrizeLabel(
    canvas: DrawScope,
    label: String,
    startAngle: Float,
    angleStep: Float,
    radius: Float,
    textPaint: android.graphics.Paint
) {
    val cx = canvas.size.width / 2
    val cy = canvas.size.height / 2
    val centerAngle = startAngle + angleStep / 2
    val angleInRadians = Math.toRadians(centerAngle.toDouble())
    // Labels sit on an outer ring at 80% of the radius, outside the icons.
    val adjustedRadius = radius * 0.8f
    val x = cx + adjustedRadius * cos(angleInRadians).toFloat()
    val y = cy + adjustedRadius * sin(angleInRadians).toFloat()

    val canvasState = canvas.drawContext
    val prevSize = canvasState.size

    canvasState.canvas.save()

    try {
        // The Compose transform and the native canvas below share one underlying canvas, so this
        // rotation also applies to drawText.
        canvasState.transform.rotate(centerAngle + 90, Offset(x, y))
        val nativeCanvas = canvas.drawContext.canvas.nativeCanvas
        // drawText positions by baseline. Adding half the text size moves the baseline down so the
        // text sits roughly centred on the anchor.
        nativeCanvas.drawText(
            label, x, y + textPaint.textSize / 2, textPaint
        )
    } finally {
        canvasState.canvas.restore()
        canvasState.size = prevSize
    }
}

@Composable
fun prizeBitmap(prizeId: Int): ImageBitmap {
    // Ids 1–3 share one image and 4–5 another. Any other id, including unknown ones, falls back to
    // the third drawable.
    return when (prizeId) {
        1, 2, 3 -> ImageBitmap.imageResource(id = R.drawable.home_prize_jindou_dialog)
        4, 5 -> ImageBitmap.imageResource(id = R.drawable.home_prize_certificate)
        else -> ImageBitmap.imageResource(id = R.drawable.home_prize_thanks_participating)
    }
}
