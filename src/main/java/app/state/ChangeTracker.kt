/*
 * Keeps a value and the one it replaced; update shifts current into previous, and hasChanged
 * compares the two with equals.
 */
package app.state

/**
 * 状态变化记录器，用于判断某个值是否发生变化
 */
class ChangeTracker(
    private var current: Any?
) {
    /**
     * Starts null, so ChangeTracker("a") reports a change before any update.
     */
    private var previous: Any? = null

    /**
     * 获取当前值
     */
    fun getCurrent(): Any? = current

    /**
     * 获取前一个值
     */
    fun getPrevious(): Any? = previous

    /**
     * 判断当前值是否发生变化
     */
    fun hasChanged(): Boolean {
        return current != previous
    }

    /**
     * 更新当前值
     */
    fun update(value: Any?) {
        previous = current
        current = value
    }
}
