/*
 * A picker panel that, on each populateOptions call, sets a title, moves an arrow under the given
 * column and fills two rows with clickable items: either the whole gan string array or the zhi
 * list for the picker's selected gan. A click hands the item's text to the caller's onResult.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.R
import oms.mmc.util.DensityUtil
import oms.mmc.util.GanZhiUtils

/**
 *
 *
 * @Description : 四柱选择界面
 */
class SiZhuPickerSelectView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val line1: LinearLayout
    private val line2: LinearLayout
    private val arrowView: ImageView
    private val titleView: TextView

    init {
        inflater.inflate(R.layout.oms_mmc_date_time_ganzhi_select, this, true)
        line1 = findViewById(R.id.SiZhuGanZhiSelectLlLine1)
        line2 = findViewById(R.id.SiZhuGanZhiSelectLlLine2)
        arrowView = findViewById(R.id.SiZhuGanZhiSelectIvArrow)
        titleView = findViewById(R.id.SiZhuGanZhiSelectTvTitle)
    }

    /**
     * Only an item whose text equals selectedText gets the selected colour and background, so if
     * nothing matches, no item is highlighted.
     */
    private fun createItem(text: String, selectedText: String, onItemClick: OnClickListener): View {
        val view = inflater.inflate(R.layout.oms_mmc_date_time_sizhu_ganzhi_select_item, null)
        val tv = view.findViewById<TextView>(R.id.SiZhuGanZhiSelectItemTvContent)
        val item = text
        tv.text = item

        if (item == selectedText) {
            tv.setTextColor(
                context.resources
                    .getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected_color)
            )
            tv.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_ganzhi_select_tv_bg_selected)
        }

        tv.setOnClickListener(onItemClick)

        return view
    }

    fun populateOptions(
        datePicker: SiZhuDateSingleZhuPickerView,
        position: Int,
        isTianGan: Boolean,
        onResult: (String) -> Unit
    ) {
        this.visibility = View.VISIBLE

        val title = if (isTianGan) {
            resources.getString(R.string.oms_mmc_sizhu_select_gan)
        } else {
            resources.getString(R.string.oms_mmc_sizhu_select_zhi)
        }
        titleView.text = title

        // Both rows are cleared first, so repeated calls replace the old options instead of adding
        // to them.
        line1.removeAllViews()
        line2.removeAllViews()

        // 调整箭头指向的位置
        val marginStart = position * DensityUtil.dp2px(context, 85f) + DensityUtil.dp2px(context, 40f)
        // The arrow's left margin is position × 85dp + 40dp, e.g. position 2 gives 210dp,
        // converted to pixels by DensityUtil.
        val layoutParams = arrowView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = marginStart
        arrowView.layoutParams = layoutParams

        val tianGans = context.resources.getStringArray(R.array.oms_mmc_tiangan)

        val selectListener = OnClickListener { v -> notifySelected(onResult, v) }

        // Zero width with weight 1 splits a row's width equally among its items.
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.weight = 1f

        // The first five entries go to line1 and later ones to line2, e.g. with ten entries,
        // indices 0–4 fill line1 and 5–9 fill line2.
        if (isTianGan) { // 显示天干
            var i = 0
            for (item in tianGans) {
                val view = createItem(item, datePicker.selectedGan, selectListener)
                if (i < 5) {
                    line1.addView(view, params)
                } else {
                    line2.addView(view, params)
                }
                i++
            }
        } else { // 显示地支
            // All zhi options go to line1, so line2 stays empty after the clear above.
            for (o in GanZhiUtils.getZhiListForGan(datePicker.selectedGan)) {
                val item = o as String
                val view = createItem(item, datePicker.selectedZhi, selectListener)
                line1.addView(view, params)
            }
        }
    }

    private fun notifySelected(onResult: (String) -> Unit, v: View) {
        // A clicked view that is not a TextView gives an empty string.
        val result = (v as? TextView)?.text?.toString() ?: ""
        onResult(result)
    }
}
