/*
 * Binds one payment channel row in a single-choice list and reports selection changes to the
 * caller, which decides how to refresh rows. The chosen row is kept in a companion field shared by
 * every instance, and each bind compares it with the holder's layout position. A platform-balance
 * channel, recognised by its mark and by being a PayWayResult, shows its balance highlighted. When
 * that balance is too low, the row cannot be selected and offers a top-up action started through
 * payStarter instead.
 */
package com.velviria.chatroom.code.ui.pay.item

import base.BaseBindingAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.resources.getColor
import app.resources.setForegroundColorSpan
import app.resources.setOnClick
import app.resources.setStyleSpan
import com.talvavan.pay.model.PayChannelModel
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.PayWayResult
import com.velviria.chatroom.databinding.ChatRoomOrderServerPayWayItemBinding
import com.velviria.chatroom.util.ImageLoader
import oms.mmc.fast.multitype.RViewHolder

internal class OrderPayItemVIewBinder(
    private val payStarter: ((Context, (Int, Intent?) -> Unit) -> Unit)?,
    private val onPaySuccess: (() -> Unit)?,
    @DrawableRes private val selectedBackgroundRes: Int,
    val selectionListener: (oldPosition: Int, newPosition: Int) -> Unit
) : BaseBindingAdapter<PayChannelModel, ChatRoomOrderServerPayWayItemBinding>() {

    companion object {
        /**
         * 如果自己实现了需要在首次绑定元素数据之前设置初始值
         */
        var selectedPosition: Int = 0
    }

    override fun bind(binding: ChatRoomOrderServerPayWayItemBinding?, item: PayChannelModel, holder: RViewHolder) {
        if (binding == null) return

        val isYuanBao = item.mark == "yuanbao_app"
        ImageLoader.loadImage(binding.vPayWayIcon, item.iconUrl)
        binding.vPayWayName.text = item.name

        binding.vPayWaySelector.setBackgroundResource(selectedBackgroundRes)

        //是否是平台余额支付
        if (isYuanBao && item is PayWayResult) {
            //设置余额金额文案
            binding.vPayWayDesc.text = SpannableString(item.description + item.balance)
                .setForegroundColorSpan(item.balance.toString(), getColor(R.color.c_e49e30))
                .setStyleSpan(item.balance.toString(), Typeface.BOLD)

            //判断余额是否够支付，如果不够则显示充值样式
            if (item.isNotEnoughBalance()) {
                // With too little balance the selector is hidden and the top-up button is shown in
                // its place, so the row shows no selected state.
                binding.vPayWaySelector.visibility = View.GONE
                binding.vPayWaySelectorGoYuanBao.visibility = View.VISIBLE
                binding.vPayWaySelectorGoYuanBao.setOnClick {
                    // onPaySuccess runs only when the callback reports code 10086 and the returned
                    // intent carries pay_status 2. Any other result, a null intent or a null
                    // payStarter does nothing.
                    payStarter?.invoke(it.context) { requestCode, data ->
                        if (requestCode == 10086){
                            if (data != null && data.getIntExtra("pay_status",-1)==2){
                                onPaySuccess?.invoke()
                            }
                        }
                    }
                }
            } else {
                binding.vPayWaySelector.visibility = View.VISIBLE
                binding.vPayWaySelectorGoYuanBao.visibility = View.GONE
                // A row shows as selected only if its layout position matched selectedPosition
                // when it was last bound.
                binding.vPayWaySelector.isSelected = holder.layoutPosition == selectedPosition
            }
        } else {
            binding.vPayWayDesc.text = item.description

            binding.vPayWaySelector.visibility = View.VISIBLE
            binding.vPayWaySelectorGoYuanBao.visibility = View.GONE
            binding.vPayWaySelector.isSelected = holder.layoutPosition == selectedPosition
        }

        holder.itemView.setOnClick {
            // Taps on a balance row with too little balance are ignored. Otherwise, with
            // selectedPosition 0, tapping the row at position 2 calls selectionListener(0, 2), and
            // tapping the selected row reports the same position twice.
            if (!isYuanBao || item !is PayWayResult || !item.isNotEnoughBalance()) {
                val oldSelectedPosition = selectedPosition
                selectedPosition = holder.layoutPosition
                selectionListener(oldSelectedPosition, selectedPosition)
            }
        }
    }

    override fun createBinding(context: Context, parent: ViewGroup): ChatRoomOrderServerPayWayItemBinding {
        return ChatRoomOrderServerPayWayItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
