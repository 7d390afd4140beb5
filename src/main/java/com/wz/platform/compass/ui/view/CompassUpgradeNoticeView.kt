/*
 * Shows a scrolling upgrade notice built on MarqueeNoticeView and decides once, at construction,
 * whether it appears. The decision reads the upgrade switch, the user's compass membership and a
 * first-shown timestamp kept in preferences. When the notice shows, it is styled, given its text
 * and made to open the upgrade intro route on click.
 */
package com.wz.platform.compass.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.velviria.bountycommunity.view.MarqueeNoticeView
import com.wz.platform.base.R
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.compass.ui.dialog.CompassUpgradeDialog
import app.resources.getColor
import app.resources.setOnClick
import app.route.ArouterNavigator
import vip.VipManager

/**
 * 罗盘升级提醒 - 轮播提醒组件
 *
 * 功能:
 * 1. 升级提醒开启且用户有权益时显示
 * 2. 点击跳转升级页面
 * 3. 首次显示时保存时间戳,超过7天后不再显示
 */
class CompassUpgradeNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : MarqueeNoticeView(context, attrs, defStyleAttr) {

    companion object {
        fun getFirstUseTime(): Long = PreferenceUtils.getLong("first_use_time", 0L)

        /**
         * Write-once: after a nonzero time is stored, later calls are ignored, so the seven-day
         * window counts from the first time the notice was shown.
         */
        fun setFirstUseTime(time: Long) {
            if(getFirstUseTime() != 0L) {
                return
            }
            PreferenceUtils.putLong("first_use_time", time)
        }
    }

    init {
        updateNotice()
    }

    private fun updateNotice() {
        if (!CompassUpgradeDialog.Companion.isUpgradeEnabled()) {
            visibility = View.GONE
            return
        }
        //没有权益，不显示
        if(!VipManager.getInstance().isCompassVip()) {
            visibility = View.GONE
            return
        }
        val firstUseTime = getFirstUseTime()
        // The span is 604,800,000 ms (seven days), which still fits in Int. A stored value of 0
        // means the notice was never shown, so it shows now and the next line records the time.
        if(firstUseTime != 0L && System.currentTimeMillis() - firstUseTime > 1000 * 60 * 60 * 24 * 7){
            visibility = View.GONE
            return
        }
        setFirstUseTime(System.currentTimeMillis())
        marqueeTextView?.innerTextView?.setTextColor(getColor(R.color.color_CE994F))
        marqueeTextView?.innerTextView?.textSize = 12f
        this.text = "尊敬的用户，由于业务升级，原来罗盘系列产品的会员即将失效，但是会员功能在原来的基础上会进行保留。"

        setBackgroundColor(Color.parseColor("#FBF3E0"))

        this.setOnClick {
            onNoticeClick(it)
        }
    }

    /**
     * 提醒点击事件 - 跳转到升级页面
     */
    private fun onNoticeClick(view: View) {
        ArouterNavigator.navigate("/compass/upgrade_intro")
    }
}
