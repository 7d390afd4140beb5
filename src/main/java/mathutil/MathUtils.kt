package mathutil

object MathUtils {
    @JvmStatic
    fun min(a: Float, b: Float): Float = if (a <= b) a else b

    @JvmStatic
    fun min(a: Int, b: Int): Int = if (a <= b) a else b
}
