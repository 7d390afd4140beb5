package app.ruler

import android.content.res.Resources

/**
 * The Luban ruler's scale: values count millimetres (0..50000, so up to 50 m), a step of 10 is one
 * centimetre, drawn 10 dp apart.
 */
object RulerScale {

    /** Pixels between two centimetre marks. */
    fun scaleSpacing(): Int = (10 * Resources.getSystem().displayMetrics.density).toInt()

    /** The value in centimetres. */
    fun Double.toCm(): Double = this / 10.0
}
