package com.velviria.chatroom.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceResult
import com.velviria.chatroom.code.viewModel.SerManagerViewModel

/**
 * A teacher's services to choose one from (the order list of the chat room): one row each with its
 * name, introduction and price; the chosen row is marked and its price handed to onSelectTeaInfo.
 * The first service is chosen until the user picks another.
 */
class TeaInfoSerSelectViewBinder(
    private val viewModel: SerManagerViewModel,
    private val onSelectTeaInfo: (String) -> Unit,
) : ItemViewBinder<TeaServiceListResult, TeaInfoSerSelectViewBinder.ViewHolder>() {

    private var services: List<TeaServiceResult> = emptyList()
    private val serviceAdapter = MultiTypeAdapter()

    init {
        serviceAdapter.register(TeaServiceResult::class.java, TeaInfoSerSelectItemViewBinder { position ->
            val old = TeaInfoSerSelectItemViewBinder.selectedPosition
            TeaInfoSerSelectItemViewBinder.setSelectedPosition(position)
            serviceAdapter.notifyItemChanged(old)
            serviceAdapter.notifyItemChanged(position)
            getSelectedService()?.let { onSelectTeaInfo(it.amount) }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val list: RecyclerView = itemView.findViewById(R.id.vTeaServerSelectItemList)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.chat_room_tea_info_ser_select_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeaServiceListResult) {
        if (item.list != services) TeaInfoSerSelectItemViewBinder.setSelectedPosition(0)
        services = item.list
        holder.list.layoutManager = LinearLayoutManager(holder.itemView.context)
        holder.list.adapter = serviceAdapter
        serviceAdapter.items = services
        serviceAdapter.notifyDataSetChanged()
        getSelectedService()?.let { onSelectTeaInfo(it.amount) }
    }

    /** The chosen service, null when the list is empty. */
    fun getSelectedService(): TeaServiceResult? = services.getOrNull(TeaInfoSerSelectItemViewBinder.selectedPosition)

    /** Back to the first service (after the list was searched). */
    fun resetSelection() {
        TeaInfoSerSelectItemViewBinder.setSelectedPosition(0)
        serviceAdapter.notifyDataSetChanged()
        getSelectedService()?.let { onSelectTeaInfo(it.amount) }
    }

    class TeaInfoSerSelectItemViewBinder(private val onSelect: (Int) -> Unit) :
        ItemViewBinder<TeaServiceResult, TeaInfoSerSelectItemViewBinder.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.vTeaServerSelectName)
            val intro: TextView = itemView.findViewById(R.id.vTeaServerSelectIntro)
            val price: TextView = itemView.findViewById(R.id.vTeaServerSelectPrice)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.chat_room_tea_info_ser_select_item_row, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, item: TeaServiceResult) {
            holder.name.text = item.serviceName
            holder.intro.text = item.intro
            holder.price.text = holder.itemView.context.getString(R.string.chat_room_price, item.amount)
            holder.itemView.isSelected = holder.bindingAdapterPosition == selectedPosition
            holder.itemView.setOnClickListener { onSelect(holder.bindingAdapterPosition) }
        }

        companion object {
            /** Shared by the list's rows (one list is shown at a time). */
            var selectedPosition = 0
                private set

            fun setSelectedPosition(position: Int) {
                selectedPosition = position
            }
        }
    }
}
