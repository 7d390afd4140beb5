/*
 * Renders the full list of help-ticket ways as one row that holds a nested RecyclerView. Each bind
 * builds a new RAdapter that sends every GetHelpTicketWayModel to GetHelpTicketItemViewBinder. It
 * attaches the adapter, sets 20dp vertical spacing, and then diffs the given list into it.
 */
package com.velviria.bountycommunity.helpticket.adapter

import androidx.recyclerview.widget.RecyclerView
import binder.BaseArchiveAdapter
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.GetHelpTicketWayModel
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import app.binding.RecyclerBindingAdapters.setItemDecoration
import app.resources.dipToPxInt

/**
 * 求助券获取方式的绑定器（好多种获取求助券的方式）
 */
class GetHelpTicketWayBinder : BaseArchiveAdapter<List<GetHelpTicketWayModel>>() {
    override fun getLayoutId(): Int {
        return R.layout.item_get_help_ticket_way
    }

    override fun onBindViewHolder(holder: RViewHolder, item: List<GetHelpTicketWayModel>) {
        val rcv = holder.getView(R.id.vGetHelpTicketWayRv) as RecyclerView
        // A fresh adapter on every bind means a recycled holder never keeps rows from its previous
        // list, so the diff runs against an empty adapter.
        val adapter = RAdapter()
        adapter.register(
            GetHelpTicketWayModel::class.java,
            GetHelpTicketItemViewBinder()
        )
        rcv.adapter = adapter
        setItemDecoration(
            rcv,
            ItemDecoration(
                0,
                0,
                0,
                0,
                "linear_vertical_type",
                dipToPxInt(20)
            )
        )

        //求助券获取方式表（多种模式）
        adapter.swapDataWithDiff(item)
    }




}
