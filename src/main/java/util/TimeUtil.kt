package util

/**
 * The clock the time-limited caches read.
 */
object TimeUtil {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
