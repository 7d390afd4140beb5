/*
 * Builds one Path for a relation arrow. The path is a polyline through the optional middle point
 * to the end, plus two 10dp head edges drawn back from the end at 20 degrees either side of the
 * last segment.
 */
package app.elrevan.util

import android.graphics.Path
import android.graphics.PointF
import app.resources.ResourceUtils
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin

/**
 * 宫位关系图箭头路径：从起点（可经过中间点）连线到终点，并在终点画出箭头的两条边。
 */
object ArrowPathBuilder {

    fun buildArrowPath(startPoint: PointF, endPoint: PointF, midPoint: PointF?): Path {
        val path = Path()
        val IntArrowRadius = ResourceUtils.dipToPxFloat(10f)

        val arrowLength = IntArrowRadius
        val arrowAgle = 20f

        path.moveTo(startPoint.x, startPoint.y)
        if (midPoint != null) {
            path.lineTo(midPoint.x, midPoint.y)
        }
        path.lineTo(endPoint.x, endPoint.y)

        // The head follows the last segment, so with a middle point the direction runs from that
        // point to the end.
        var dx = endPoint.x - startPoint.x
        var dy = endPoint.y - startPoint.y
        if (midPoint != null) {
            dx = endPoint.x - midPoint.x
            dy = endPoint.y - midPoint.y
        }
        val dx2 = dx * dx
        val dy2 = dy * dy
        val k = Math.abs(dy) / Math.sqrt((dx2 + dy2).toDouble())
        // For a rightward horizontal segment, k = 0 and angle = -20, so arrowAngle2 = 70. After
        // the sign flips below, both edges end near (-0.94, ±0.34) times the length from the tip.
        val angle = Math.toDegrees(asin(k)) - arrowAgle

        val arrowAngle1 = angle
        val arrowAngle2 = 90 - angle - arrowAgle * 2

        var x1 = (cos(Math.toRadians(arrowAngle1)) * arrowLength).toFloat()
        var y1 = (sin(Math.toRadians(arrowAngle1)) * arrowLength).toFloat()
        var x2 = (sin(Math.toRadians(arrowAngle2)) * arrowLength).toFloat()
        var y2 = (cos(Math.toRadians(arrowAngle2)) * arrowLength).toFloat()
        if (dx > 0) {
            x1 = -x1
            x2 = -x2
        }
        if (dy > 0) {
            y1 = -y1
            y2 = -y2
        }

        val pA = PointF(endPoint.x + x1, endPoint.y + y1)
        val pB = PointF(endPoint.x + x2, endPoint.y + y2)

        path.lineTo(pA.x, pA.y)
        path.moveTo(endPoint.x, endPoint.y)
        path.lineTo(pB.x, pB.y)

        return path
    }
}
