/*
 * Drops clicks that arrive within intervalMillis of the last handled click and forwards the rest
 * to onDebouncedClick; a negative interval becomes 500.
 */
package app.util

import android.view.View

abstract class DebouncedClickListener(intervalMillis: Int = 500) : View.OnClickListener {
    private val intervalMillis: Int
    private var lastClickTime: Long = 0

    init {
        this.intervalMillis = if (intervalMillis < 0) 500 else intervalMillis
    }

    override fun onClick(v: View) {
        // Ignored clicks don't move the timestamp: at 500 ms, a click handled at 1000 blocks one
        // at 1300 but not one at 1600.
        if (System.currentTimeMillis() - lastClickTime < intervalMillis) {
            // 忽略连续的点击操作
            return
        }

        // 调用抽象方法处理点击事件
        onDebouncedClick(v)

        // 更新上一次点击的时间戳
        lastClickTime = System.currentTimeMillis()
    }

    // 子类需要实现此方法来处理实际的点击事件
    abstract fun onDebouncedClick(v: View)
}
