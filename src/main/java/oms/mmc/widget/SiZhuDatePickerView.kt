/*
 * Lets the user pick the four pillars (year, month, day and hour), each as a gan and a zhi, and
 * then choose among the solar times that match them. Taps on a pillar's slot go through
 * showSelectPanel. The host supplies the actual gan/zhi chooser through showGanZhiSelectCallback
 * and receives a function for reporting the pick, which feeds onGanZhiSelected and moves on to the
 * next slot. confirm checks all eight values, asks GanZhiUtils for matching times and replaces the
 * pillar layout with a wheel backed by candidateTimes. showGanZhiPanel switches back and clears
 * everything.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import oms.mmc.R
import oms.mmc.numerology.Lunar
import oms.mmc.numerology.LunarConverter
import oms.mmc.util.GanZhiUtils
import oms.mmc.widget.wheel.AbstractWheelAdapter

class SiZhuDatePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val inflater = LayoutInflater.from(context)

    private val yearPicker: SiZhuDateSingleZhuPickerView
    private val monthPicker: SiZhuDateSingleZhuPickerView
    private val dayPicker: SiZhuDateSingleZhuPickerView
    private val hourPicker: SiZhuDateSingleZhuPickerView
    /**
     * 四柱选择器
     */
    private val pickers: ArrayList<SiZhuDateSingleZhuPickerView>

    private val pickerLayout: LinearLayout
    private val timeWheel: WheelView
    private val nextButton: TextView

    /**
     * 候选时间列表
     */
    private val candidateTimes = ArrayList<Calendar>()
    /**
     * 回调，显示选择干支
     * **/
    var showGanZhiSelectCallback: ((SiZhuDateSingleZhuPickerView, Int, Boolean, (String) -> Unit) -> Unit)? = null
    /**
     * 取消选择干支回调
     * **/
    var hideGanZhiSelectCallback: (() -> Unit)? = null

    private var timeAdapter: TimeWheelAdapter? = null

    init {
        inflater.inflate(R.layout.oms_mmc_date_time_sizhu_select, this, true)
        yearPicker = findViewById(R.id.SizhuSelectPickerYear)
        monthPicker = findViewById(R.id.SizhuSelectPickerMonth)
        dayPicker = findViewById(R.id.SizhuSelectPickerDay)
        hourPicker = findViewById(R.id.SizhuSelectPickerHour)
        pickerLayout = findViewById(R.id.SiZhuSelectPickerLayout)
        timeWheel = findViewById(R.id.SiZhuSelectTimeListWheel)
        nextButton = findViewById(R.id.SiZhuSelectPickerTvNext)

        // The order fixes the index passed to showGanZhiSelectCallback: year is 0, month 1, day 2
        // and hour 3.
        pickers = arrayListOf(yearPicker, monthPicker, dayPicker, hourPicker)

        // 获取当前干支
        val lunar = LunarConverter.solarToLunar(Calendar.getInstance())
        // Each result is read as two characters, with index 0 as the gan and index 1 as the zhi.
        // They become the pillars' defaults, which are only shown after resetToDefault, while the
        // selected values start out empty.
        val year = Lunar.getLunarYearGanzhi(context, lunar)
        val month = Lunar.getLunarMonthGanzhi(context, lunar)
        val day = Lunar.getLunarDayGanzhi(context, lunar)
        val hour = Lunar.getLunarTimeGanzhi(context, lunar)

        // 设置默认干支，并设置干支回调方法
        yearPicker.setDefaultValues(year[0].toString(), year[1].toString()).setNextHandlePicker(monthPicker)
            .setClickCallback { showSelectPanel(yearPicker, it) }
        monthPicker.setDefaultValues(month[0].toString(), month[1].toString()).setNextHandlePicker(dayPicker)
            .setClickCallback { showSelectPanel(monthPicker, it) }
        dayPicker.setDefaultValues(day[0].toString(), day[1].toString()).setNextHandlePicker(hourPicker)
            .setClickCallback { showSelectPanel(dayPicker, it) }
        // The hour pillar gets no next pillar, so onGanZhiSelected handles the end of the chain
        // for it separately.
        hourPicker.setDefaultValues(hour[0].toString(), hour[1].toString())
            .setClickCallback { showSelectPanel(hourPicker, it) }
  
        // 时间候选
        val adapter = TimeWheelAdapter(context)
        timeAdapter = adapter
        adapter.setTextSize(16)
        // The wheel starts with zero items, because candidateTimes is empty until confirm finds
        // matches.
        timeWheel.setViewAdapter(adapter)

        nextButton.setOnClickListener(this::onNextClick)
    }

    /**
     * 点击下一步，选择时间
     * */
    private fun onNextClick(view: View) {
        confirm()
    }

    /**
     * 用户选择所有选项，并开始确认
     */
    fun confirm() {
        // 隐藏，如果没有隐藏
        hideGanZhiSelectCallback?.invoke()

        // 判断是否选择完了
        val yearGan = yearPicker.selectedGan
        val yearZhi = yearPicker.selectedZhi
        val monthGan = monthPicker.selectedGan
        val monthZhi = monthPicker.selectedZhi
        val dayGan = dayPicker.selectedGan
        val dayZhi = dayPicker.selectedZhi
        val hourGan = hourPicker.selectedGan
        val hourZhi = hourPicker.selectedZhi
        // All eight strings must be non-empty. If a single slot is missing, a toast is shown and
        // the panel stays as it is.
        if (yearGan.isEmpty() ||
            yearZhi.isEmpty() ||
            monthGan.isEmpty() ||
            monthZhi.isEmpty() ||
            dayGan.isEmpty() ||
            dayZhi.isEmpty() ||
            hourGan.isEmpty() ||
            hourZhi.isEmpty()
        ) {
            Toast.makeText(context, R.string.oms_mmc_zhu_confirm_empty, Toast.LENGTH_SHORT).show()
            return
        }

        // 根据用户选择的干支，选择符合的时间
        val candidateTimeMills =
            GanZhiUtils.findCandidateTimes(context, yearGan, yearZhi, monthGan, monthZhi, dayGan, dayZhi, hourGan, hourZhi)
        // Each returned millisecond value becomes its own Calendar in the default time zone.
        val candidateTimes = candidateTimeMills.map {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = it
            calendar
        }

        // Empty means no time matches the chosen pillars. In that case the previous candidate list
        // and the visible panel stay unchanged.
        if (candidateTimes.isEmpty()) {
            ToastUtils.show(context, R.string.oms_mmc_zhu_year_range_empty)
        } else {
            // The field list is refilled in place because TimeWheelAdapter reads it directly. The
            // local list of the same name shadows it here, hence the explicit this.
            this.candidateTimes.apply {
                clear()
                addAll(candidateTimes)
            }
            showTimeWheel()
        }
    }

    // 取消并恢复默认干支
    fun dismiss() {
        // showGanZhiPanel clears every selection first, so after the resets below each pillar
        // holds the gan and zhi of the moment this view was built.
        showGanZhiPanel()
        // 恢复默认干支
        yearPicker.resetToDefault()
        monthPicker.resetToDefault()
        dayPicker.resetToDefault()
        hourPicker.resetToDefault()

        // 通知外部隐藏干支选择
        hideGanZhiSelectCallback?.invoke()
    }

    /**
     * 显示干支选择面板
     */
    fun showGanZhiPanel() {
        timeWheel.visibility = GONE
        pickerLayout.visibility = VISIBLE
        nextButton.visibility = VISIBLE
        // 清空候选时间
        candidateTimes.clear()
        // The adapter reads candidateTimes live, so it must be notified after clearing in order to
        // report zero items.
        timeAdapter?.refresh()
        // 清空干支选择
        yearPicker.clearSelection()
        monthPicker.clearSelection()
        dayPicker.clearSelection()
        hourPicker.clearSelection()
    }

    /**
     * 是否在显示干支选择面板
     */
    fun isGanZhiPanelShowing(): Boolean {
        // Only the wheel's visibility is checked, because showGanZhiPanel and showTimeWheel toggle
        // the two panels together.
        return timeWheel.visibility == GONE
    }

    /**
     * 显示指定柱的干支选择
     */
    private fun showSelectPanel(picker: SiZhuDateSingleZhuPickerView, isGan: Boolean) {
        // indexOf gives 0 to 3 for the four pillars and -1 for a view that is not in the list.
        val index = pickers.indexOf(picker)
        // 清空所有的选择
        for (singleZhuPicker in pickers) {
            // Redrawing every pillar first removes any earlier selecting highlight, so at most one
            // slot is highlighted at a time.
            singleZhuPicker.refreshViews()
        }
        // 标记正在选择的元素
        picker.highlightSelecting(isGan)
        // 回调展示干支
        showGanZhiSelectCallback?.invoke(picker, index, isGan) { selected -> onGanZhiSelected(selected, isGan, picker) }
    }

    /**
     * 干支选择后回调
     */
    private fun onGanZhiSelected(selected: String, isGan: Boolean, picker: SiZhuDateSingleZhuPickerView) {
        // 取消选择面板
        hideGanZhiSelectCallback?.invoke()
        // 展示选择的干支
        if (isGan) {
            picker.selectedGan = selected
        } else {
            picker.selectedZhi = selected
        }
        // 处理下一次点击 P.S 仅限于连续选择干支
        picker.getNextHandlePicker()?.let {
            // For a pillar with a next one, picking a gan opens the same pillar's zhi, and picking
            // a zhi opens the next pillar's gan. For example, a chosen year zhi leads to
            // showSelectPanel(monthPicker, true). The chain moves on even if the next slot is
            // already filled.
            showSelectPanel(if (isGan) picker else it, !isGan)
        }

        // 最后一个点击处理
        if (picker == hourPicker) {
            // 选择了天干继续小时
            if (isGan) {
                // Hour has no next pillar, so its gan leads to its own zhi, and its zhi ends the
                // chain by calling confirm.
                showSelectPanel(picker, false)
            } else {
                // 选择了地支，确定
                confirm()
            }
        }
    }

    /**
     * 显示候选时间列表
     */
    private fun showTimeWheel() {
        // Hides the pillar panel and the next button so the wheel takes their place. The refresh
        // makes the wheel show the new candidateTimes.
        timeWheel.visibility = VISIBLE
        pickerLayout.visibility = GONE
        nextButton.visibility = GONE
        timeAdapter?.refresh()
    }

    /**
     * 获取候选时间中的所选时间
     */
    fun getSelectedTime(): Calendar? {
        // currentItem is checked against the list, so an empty or outdated wheel returns null
        // instead of failing on the index.
        val index = timeWheel.currentItem
        return if (index < 0 || index >= candidateTimes.size) {
            null
        } else candidateTimes[index]
    }

    /**
     * This is an inner class, so its item count and texts come straight from the enclosing view's
     * candidateTimes with no copy to keep in sync.
     */
    inner class TimeWheelAdapter(context: Context) : AbstractWheelAdapter(context) {
        /**
         * Each item shows year, month, day and hour, and leaves out minutes and seconds.
         */
        private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH时", Locale.CHINA)

        override fun getItemsCount(): Int {
            return candidateTimes.size
        }

        override fun getItemText(index: Int): CharSequence {
            val time = candidateTimes[index].time
            return dateFormat.format(time)
        }

        fun refresh() {
            notifyDataChangedEvent()
        }
    }

    /**
     * 刷新所有柱的显示状态
     */
    fun clearAllSelections() {
        // Only redraws each pillar from its current gan and zhi, which removes any selecting
        // highlight. The selected values are not changed.
        for (singleZhuPicker in pickers) {
            singleZhuPicker.refreshViews()
        }
    }
}
