/*
 * A vertical, horizontally centered LinearLayout that inflates the guide-pay layout into itself
 * and keeps its binding. Callers set the top tips text and a click callback on the pay-now button.
 * Each attach to a window requests the price for a fixed price point id and writes the formatted
 * price into the pay-now text.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.databinding.ViewZwGuidePayFullBinding
import pay.PayHelper
import app.resources.getFormattedString
import app.resources.isNotNull
import app.resources.setOnClick

class ZwGuidePayView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding: ViewZwGuidePayFullBinding
    private fun getPayPointPrice() {
        // 获取点位价格
        PayHelper.requestPrice(context, "103580008") { price ->
            val newPrice = price ?: 1.0F
            val v = PayHelper.formatPrice(newPrice)
            // The text is set only while the view is still attached, so a price delivered after
            // detachment leaves the binding unchanged.
            if (isAttachedToWindow && isNotNull(binding.ZwGuidePayViewTvPayNow)) {
                binding.ZwGuidePayViewTvPayNow.text = getFormattedString(R.string.elrevan_pay_now, v)
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getPayPointPrice()
    }

    fun setPayCallback(callback: (() -> Unit)) {
        binding.ZwGuidePayViewTvPayNow.setOnClick {
            callback()
        }
    }

    fun setPayTopTips(tipsStr: String) {
        binding.ZwGuidePayViewTvTopTips.text = tipsStr
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundResource(R.drawable.elrevan_guide_bottom_bg)
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_zw_guide_pay_full, this, true)
        // binding is assigned only here; setPayCallback and setPayTopTips depend on it.
        binding = ViewZwGuidePayFullBinding.bind(rootView)
    }
}
