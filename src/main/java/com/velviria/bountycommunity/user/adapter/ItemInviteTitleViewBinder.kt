package com.velviria.bountycommunity.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velviria.bountycommunity.bean.InviteTitleBean
import com.velviria.bountycommunity.databinding.ItemInviteTeacherTitleLayoutBinding
import callback.Callback
import oms.mmc.fast.multitype.RViewHolder
import app.resources.setOnClick
import base.BaseBindingAdapter

class ItemInviteTitleViewBinder(val callback: Callback<Unit>):BaseBindingAdapter<InviteTitleBean, ItemInviteTeacherTitleLayoutBinding>() {
    override fun bind(
        binding: ItemInviteTeacherTitleLayoutBinding?,
        item: InviteTitleBean,
        holder: RViewHolder,
    ) {
        binding?.apply {
            // The listener is set even when the control is hidden, but a GONE view receives no
            // taps, so it only fires while shown.
            vInviteTeacherInviteAll.setOnClick {
                callback.invoke()
            }
             vInviteTeacherTitle.text = item.title
            if (item.showInviteAll){
                vInviteTeacherInviteAll.visibility = View.VISIBLE
            }else{
                vInviteTeacherInviteAll.visibility = View.GONE
            }
        }
    }

    override fun createBinding(
        context: Context,
        parent: ViewGroup,
    ): ItemInviteTeacherTitleLayoutBinding = ItemInviteTeacherTitleLayoutBinding.inflate(LayoutInflater.from(context), parent,false)

}
