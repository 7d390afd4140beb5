/*
 * Runs a per-row countdown toward a deadline, and subclasses supply the timer view id, the
 * deadline text, its date format and the display text. Each started timer is stored twice: as a
 * tag on the timer view, keyed by that view's id, and in a map keyed by the holder's hash code.
 * Binding cancels the view's previous timer, recycling cancels and forgets it, and cancelAllTimers
 * stops whatever the map still holds.
 */
package com.velviria.chatroom.code.ui.pay.item

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import com.velviria.chatroom.util.CountDownTimeUIHelper
import oms.mmc.fast.multitype.RViewHolder

/**
 * 启动倒计时的item基类
 */
internal abstract class TimerOrderManagerItemViewBinder : OrderInfoItemViewBinder() {

    private val timers = mutableMapOf<Int, CountDownTimer>()

    /**
     * 是否暂停倒计时
     */
    open var paused: Boolean = false

    /**
     * 设置倒计时view控件的可见性，如不可见则不启动倒计时，默认可见
     */
    open fun isCountDownVisible() :Boolean = true

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfoResult) {
        super.onBindViewHolder(holder, item)
        val vTimerView = holder.getView<TextView>(getCountDownViewId())

        if (isCountDownVisible()) {
            vTimerView.visibility = View.VISIBLE
            (vTimerView.getTag(getCountDownViewId()) as? CountDownTimer)?.cancel()
            val countDownTimer = CountDownTimeUIHelper.startCountDown(getDeadline(item), getDateFormat()) { hours, minutes, seconds ->
                if (!paused) {
                    vTimerView.text = formatCountDown(hours, minutes, seconds)
                }
            }
            if (null != countDownTimer) {
                vTimerView.setTag(getCountDownViewId(), countDownTimer)
                timers[holder.hashCode()] = countDownTimer
            }
        } else {
            vTimerView.visibility = View.GONE
        }
    }

    override fun onViewRecycled(holder: RViewHolder) {
        super.onViewRecycled(holder)

        val countDownView = holder.getView<TextView>(getCountDownViewId())
        val timer = countDownView.getTag(getCountDownViewId()) as? CountDownTimer
        timer?.cancel()
        timers.remove(holder.hashCode())
    }

    /**
     * 取消并清除所有计时器
     */
    open fun cancelAllTimers() {
        timers.forEach { (_, value) ->
            value.cancel()
        }
        timers.clear()
    }

    /**
     * 格式化倒计时文字
     */
    protected abstract fun formatCountDown(hours: String, minutes: String, seconds: String): String

    protected abstract fun getDateFormat(): String

    abstract fun getCountDownViewId(): Int

    abstract fun getDeadline(item: OrderInfoResult): String

}
