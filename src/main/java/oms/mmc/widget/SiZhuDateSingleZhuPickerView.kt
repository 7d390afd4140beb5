/*
 * Shows one pillar as a title plus a gan slot and a zhi slot, and reports taps on either slot to
 * its owner through clickCallback, passing true for gan and false for zhi. Setting selectedGan or
 * selectedZhi redraws the slots, so what is drawn follows those two fields. highlightSelecting
 * adds a temporary look that the next refreshViews replaces. Defaults and the next pillar are only
 * stored here for the owner, which sets them through setters that return this for chaining.
 */
package oms.mmc.widget

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.R
import oms.mmc.util.GanZhiUtils

class SiZhuDateSingleZhuPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val titleView: TextView
    private val ganView: TextView
    private val zhiView: TextView

    /**
     * 点击回调
     *
     * @param isGan 点击的是否是天干
     */
    private var clickCallback: ((Boolean) -> Unit)? = null

    /**
     * 默认干支
     */
    private var defaultGan = ""
    /**
     * These values are only stored. They reach the slots only when resetToDefault copies them into
     * the selected values.
     */
    private var defaultZhi = ""

    /**
     * 已选择的干支标记
     */
    var selectedGan: String = ""
        set(value) {
            field = value
            // Every assignment redraws both slots, even when the same value is assigned again.
            refreshViews()
        }

    var selectedZhi: String = ""
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * 决定下一次点击哪个柱
     */
    private var nextHandlePicker: SiZhuDateSingleZhuPickerView? = null

    /**
     * 设置下一个要点击的柱
     */
    fun setNextHandlePicker(picker: SiZhuDateSingleZhuPickerView?): SiZhuDateSingleZhuPickerView {
        // Null marks the last pillar in the chain. The owner reads this value to decide which slot
        // to open next.
        nextHandlePicker = picker
        return this
    }

    fun getNextHandlePicker(): SiZhuDateSingleZhuPickerView? {
        return nextHandlePicker
    }

    fun setClickCallback(clickCallback: (Boolean) -> Unit): SiZhuDateSingleZhuPickerView {
        this.clickCallback = clickCallback
        return this
    }

    fun setDefaultValues(gan: String, zhi: String): SiZhuDateSingleZhuPickerView {
        defaultGan = gan
        defaultZhi = zhi
        // This redraw shows the selected values, not the new defaults, which stay hidden until
        // resetToDefault.
        refreshViews()
        return this
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.oms_mmc_date_time_sizhu_single_zhu, this, true)
        // 1 is the value of LinearLayout.VERTICAL, so the children are laid out vertically.
        orientation = 1
        gravity = Gravity.CENTER_HORIZONTAL
        titleView = findViewById(R.id.SiZhuTimePickerSingleTvTitle)
        ganView = findViewById(R.id.SiZhuTimePickerSingleTvGan)
        zhiView = findViewById(R.id.SiZhuTimePickerSingleTvZhi)

        val array = context.obtainStyledAttributes(attrs, R.styleable.SiZhuDateSingleZhuPickerView);
        // The title comes from the zhu_title attribute in the layout XML, and the typed array is
        // recycled right after it is read.
        titleView.text = array.getString(R.styleable.SiZhuDateSingleZhuPickerView_zhu_title)
        array.recycle()


        ganView.setOnClickListener(this::onGanClick)
        zhiView.setOnClickListener(this::onZhiClick)
    }

    /**
     * 天干点击
     */
    private fun onGanClick(view: View) {
        clickCallback?.invoke(true)
    }

    /**
     * 地支点击
     */
    private fun onZhiClick(view: View) {
        clickCallback?.invoke(false)
    }

    /**
     * 创建圆形的背景
     */
    private fun createCircleDrawable(color: Int): ShapeDrawable {
        // OvalShape fills the view's bounds, so the circle follows the size of the slot.
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.setColor(color)
        return drawable
    }

    /**
     * 正在选择的状态
     * 如果没有选择，设置为正在选择的背景
     */
    fun highlightSelecting(isGan: Boolean) {
        if (isGan) {
            // A filled slot keeps its colored circle. Only an empty slot switches to the selecting
            // background and color.
            if (selectedGan.isEmpty()) {
                ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_empty_selecting)
                ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected))
            }
        } else {
            if (selectedZhi.isEmpty()) {
                zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_empty_selecting)
                zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected))
            }
        }
    }

    /**
     * 恢复默认干支
     */
    fun resetToDefault() {
        // Each setter already redraws, so the slots show the defaults immediately. With empty
        // defaults this has the same effect as clearSelection.
        selectedGan = defaultGan
        selectedZhi = defaultZhi
        refreshViews()
    }

    /**
     * 清空选择
     */
    fun clearSelection() {
        selectedGan = ""
        selectedZhi = ""
        refreshViews()
    }

    /**
     * 重新根据数据（干支选择）渲染View
     */
    fun refreshViews() {
        // An empty value shows a dash in the hint color on the normal background.
        if (selectedGan.isEmpty()) {
            // 未选择天干
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            ganView.text = "-"
        } else {
            // A filled slot gets an oval in the color that GanZhiUtils.getColor returns for that
            // character, with white text.
            ganView.setBackgroundDrawable(createCircleDrawable(GanZhiUtils.getColor(selectedGan)))
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_white))
            ganView.text = selectedGan
        }

        if (selectedZhi.isEmpty()) {
            // 未选择地支
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            zhiView.text = "-"
        } else {
            zhiView.setBackgroundDrawable(createCircleDrawable(GanZhiUtils.getColor(selectedZhi)))
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_white))
            zhiView.text = selectedZhi
        }
    }
}
