package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import com.nlf.calendar.util.SolarUtil
import oms.mmc.R
import oms.mmc.widget.wheel.AbstractWheelAdapter
import java.util.Calendar

/**
 * A birth-time picker with three ways in: the solar date, the lunar date (leap months included),
 * or the four pillars (四柱, matched to the times that have them). Each gives the solar date and
 * hour to [OnDateSetListener]; the hour may be marked unknown. Years 1901 to 2099.
 */
class LunarDateTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The date was chosen: the solar [year], [month] (1-12), [day] and [hour], its text as shown, whether the hour is unknown. */
    fun interface OnDateSetListener {
        fun onDateSet(
            view: LunarDateTimeView?, dataType: Int, year: Int, month: Int, day: Int, hour: Int, min: Int,
            dateTxt: String?, isUnKnowTime: Boolean,
        )
    }

    companion object {
        const val TYPE_LUNAR = 0
        const val TYPE_SOLAR = 1
        const val TYPE_SIZHU = 2
        private const val FIRST_YEAR = 1901
        private const val LAST_YEAR = 2099
    }

    var listener: OnDateSetListener? = null
    var type = TYPE_SOLAR
        private set

    private val tabs = RadioGroup(context)
    private val wheels = LinearLayout(context)
    private val yearWheel = WheelView(context)
    private val monthWheel = WheelView(context)
    private val dayWheel = WheelView(context)
    private val hourWheel = WheelView(context)
    private val unknownHour = CheckBox(context)
    private val siZhuPanel = LinearLayout(context)
    private val siZhuPicker: SiZhuDatePickerView
    private val siZhuSelect: SiZhuPickerSelectView
    private val months = ArrayList<Int>()

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        listOf(TYPE_SOLAR to R.string.oms_mmc_date_solar, TYPE_LUNAR to R.string.oms_mmc_date_lunar, TYPE_SIZHU to R.string.oms_mmc_date_sizhu)
            .forEach { (type, text) ->
                tabs.addView(RadioButton(context).apply { id = View.generateViewId(); tag = type; setText(text) },
                    RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
        tabs.orientation = HORIZONTAL
        tabs.setOnCheckedChangeListener { group, id -> setType(group.findViewById<View>(id).tag as Int) }
        addView(tabs)

        wheels.orientation = HORIZONTAL
        listOf(yearWheel, monthWheel, dayWheel, hourWheel).forEach { wheels.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        addView(wheels)
        unknownHour.setText(R.string.oms_mmc_hour_unknown)
        unknownHour.setOnCheckedChangeListener { _, checked -> hourWheel.isEnabled = !checked }
        addView(unknownHour)

        siZhuPanel.orientation = VERTICAL
        siZhuPicker = SiZhuDatePickerView(context, null)
        siZhuSelect = SiZhuPickerSelectView(context, null).apply { visibility = GONE }
        siZhuPanel.addView(siZhuPicker)
        siZhuPanel.addView(siZhuSelect)
        siZhuPicker.showGanZhiSelectCallback = { picker, index, isGan, onResult -> siZhuSelect.populateOptions(picker, index, isGan, onResult) }
        siZhuPicker.hideGanZhiSelectCallback = { siZhuSelect.visibility = GONE }
        addView(siZhuPanel)

        addView(TextView(context).apply {
            setText(R.string.oms_mmc_confirm)
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            setBackgroundColor(0xFFB88A4C.toInt())
            setPadding(0, 24, 0, 24)
            setOnClickListener { confirm() }
        })

        yearWheel.setViewAdapter(TextAdapter { (FIRST_YEAR..LAST_YEAR).map { "${it}年" } })
        hourWheel.setViewAdapter(TextAdapter { (0..23).map { "${it}时" } })
        yearWheel.addChangingListener { _, _, _ -> refreshMonths() }
        monthWheel.addChangingListener { _, _, _ -> refreshDays() }
        setDate(Calendar.getInstance().apply { set(1990, Calendar.JUNE, 15, 12, 0) })
        tabs.check(tabs.getChildAt(0).id)
    }

    /** Shows the picker of [type] (TYPE_SOLAR, TYPE_LUNAR or TYPE_SIZHU). */
    fun setType(type: Int) {
        val date = if (this.type != TYPE_SIZHU) selectedSolar() else null
        this.type = type
        wheels.visibility = if (type == TYPE_SIZHU) GONE else VISIBLE
        unknownHour.visibility = wheels.visibility
        siZhuPanel.visibility = if (type == TYPE_SIZHU) VISIBLE else GONE
        val tab = (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == type }
        if (tabs.checkedRadioButtonId != tab.id) tabs.check(tab.id)
        if (type != TYPE_SIZHU) {
            refreshMonths()
            date?.let { setDate(Calendar.getInstance().apply { set(it.year, it.month - 1, it.day, it.hour, 0) }) }
        }
    }

    /** Puts the wheels on year-month-day hour:minute, read as a lunar date when [dateType] is [TYPE_LUNAR]. */
    fun setDate(dateType: Int, year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        val solar = if (dateType == TYPE_LUNAR) Lunar.fromYmdHms(year, month, day, hour, minute, 0).solar
        else Solar.fromYmdHms(year, month, day, hour, minute, 0)
        setDate(Calendar.getInstance().apply { set(solar.year, solar.month - 1, solar.day, solar.hour, solar.minute) })
    }

    /** Whether "hour unknown" can be ticked. */
    fun setUnknownTimeEnabled(enabled: Boolean) {
        unknownHour.isEnabled = enabled
        if (!enabled) unknownHour.isChecked = false
    }

    /** Which tabs are offered: bit 0 solar, bit 1 lunar, bit 2 four pillars. */
    fun setTabFlags(flags: Long) {
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i)
            val bit = when (tab.tag) { TYPE_SOLAR -> 0; TYPE_LUNAR -> 1; else -> 2 }
            tab.visibility = if (flags and (1L shl bit) != 0L) VISIBLE else GONE
        }
    }

    /** Puts the wheels on [calendar]'s date and hour. */
    fun setDate(calendar: Calendar) {
        val solar = Solar.fromCalendar(calendar)
        val year = if (type == TYPE_LUNAR) solar.lunar.year else solar.year
        yearWheel.currentItem = year - FIRST_YEAR
        refreshMonths()
        if (type == TYPE_LUNAR) {
            monthWheel.currentItem = months.indexOf(solar.lunar.month).coerceAtLeast(0)
            refreshDays()
            dayWheel.currentItem = solar.lunar.day - 1
        } else {
            monthWheel.currentItem = solar.month - 1
            refreshDays()
            dayWheel.currentItem = solar.day - 1
        }
        hourWheel.currentItem = solar.hour
    }

    private fun refreshMonths() {
        val year = FIRST_YEAR + yearWheel.currentItem
        val keep = months.getOrNull(monthWheel.currentItem)
        months.clear()
        if (type == TYPE_LUNAR) LunarYear.fromYear(year).monthsInYear.forEach { months.add(it.month) }
        else (1..12).forEach { months.add(it) }
        val leap = context.getString(R.string.oms_mmc_date_leap)
        monthWheel.setViewAdapter(TextAdapter { months.map { if (it < 0) "$leap${-it}月" else "${it}月" } })
        monthWheel.currentItem = months.indexOf(keep).coerceAtLeast(0)
        refreshDays()
    }

    private fun refreshDays() {
        val year = FIRST_YEAR + yearWheel.currentItem
        val month = months.getOrElse(monthWheel.currentItem) { 1 }
        val keep = dayWheel.currentItem
        val count = if (type == TYPE_LUNAR) LunarYear.fromYear(year).getMonth(month)?.dayCount ?: 30
        else SolarUtil.getDaysOfMonth(year, month)
        val names = resources.getStringArray(R.array.oms_mmc_lunar_day)
        dayWheel.setViewAdapter(TextAdapter { (1..count).map { if (type == TYPE_LUNAR) names[it - 1] else "${it}日" } })
        dayWheel.currentItem = keep
    }

    /** The solar date and hour the wheels show. */
    private fun selectedSolar(): Solar {
        val year = FIRST_YEAR + yearWheel.currentItem
        val month = months.getOrElse(monthWheel.currentItem) { 1 }
        val day = dayWheel.currentItem + 1
        val hour = hourWheel.currentItem.coerceAtLeast(0)
        return if (type == TYPE_LUNAR) Lunar.fromYmdHms(year, month, day, hour, 0, 0).solar
        else Solar.fromYmdHms(year, month, day, hour, 0, 0)
    }

    /** Reports the chosen date; on the four-pillar tab, first finds the times the pillars fit. */
    fun confirm() {
        if (type == TYPE_SIZHU) {
            val time = siZhuPicker.getSelectedTime()
            if (time == null) {
                siZhuPicker.confirm()
                return
            }
            val solar = Solar.fromCalendar(time)
            val text = "${solar.year}年${solar.month}月${solar.day}日 ${solar.hour}时"
            listener?.onDateSet(this, TYPE_SIZHU, solar.year, solar.month, solar.day, solar.hour, 0, text, false)
            return
        }
        val solar = selectedSolar()
        val unknown = unknownHour.isChecked
        val hour = if (unknown) 0 else solar.hour
        val hourText = if (unknown) context.getString(R.string.oms_mmc_hour_unknown) else "${solar.hour}时"
        val text = if (type == TYPE_LUNAR) {
            val lunar = solar.lunar
            "${context.getString(R.string.oms_mmc_date_lunar)}${lunar.year}年${lunar.monthInChinese}月${lunar.dayInChinese} $hourText"
        } else "${solar.year}年${solar.month}月${solar.day}日 $hourText"
        listener?.onDateSet(this, type, solar.year, solar.month, solar.day, hour, 0, text, unknown)
    }

    private inner class TextAdapter(texts: () -> List<String>) : AbstractWheelAdapter(context) {
        private val items = texts()
        override fun getItemsCount(): Int = items.size
        override fun getItemText(index: Int): CharSequence = items[index]
    }
}
