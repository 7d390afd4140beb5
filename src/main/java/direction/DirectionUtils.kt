package direction

import com.wz.platform.compass.common.algorithm.CommonData.FangXiang

/** Degrees of the named directions ("north", "southeast", ...): the centre of each, north = 0. */
object DirectionUtils {

    /** The direction's centre in degrees; "center" and unknown names give 0. */
    fun degreeOf(orientation: String): Int {
        val direction = FangXiang.entries.firstOrNull { it.english == orientation } ?: return 0
        return (direction.value - 1) * 45
    }
}
