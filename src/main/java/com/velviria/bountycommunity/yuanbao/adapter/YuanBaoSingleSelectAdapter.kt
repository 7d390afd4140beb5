package com.velviria.bountycommunity.yuanbao.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.getFormattedString
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayData

/**
 * 充值金额的单选列表：第一档默认选中，点选一档时回调 [selectCallback]
 */
open class YuanBaoSingleSelectAdapter(
    private val dataList: MutableList<YuanBaoPayData>,
    private val selectCallback: (YuanBaoPayData) -> Unit
) : RecyclerView.Adapter<YuanBaoSingleSelectAdapter.Holder>() {

    var selectedPosition = 0
        private set

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_yuanbao_pay_select, parent, false) as TextView)

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = dataList[position]
        holder.view.text = getFormattedString(R.string.yuanbao_pay_item, data.yuanbao_value, data.yuanbao_price)
        holder.view.isSelected = position == selectedPosition
        holder.view.setOnClickListener {
            val old = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            notifyItemChanged(old)
            notifyItemChanged(selectedPosition)
            selectCallback(dataList[selectedPosition])
        }
    }
}
