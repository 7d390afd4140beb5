package com.velviria.bountycommunity.user.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.TeacherInviteBean
import com.velviria.bountycommunity.databinding.ItemInviteAskLayoutBinding
import oms.mmc.fast.multitype.RViewHolder
import app.resources.getResString
import app.resources.setOnClick
import app.image2.ImageLoaderHolder
import base.BaseBindingAdapter

class ItemInviteAskViewBinder(val context: Context?, private val callback:(item: TeacherInviteBean,pos:Int)->Unit) : BaseBindingAdapter<TeacherInviteBean, ItemInviteAskLayoutBinding>() {

    override fun bind(binding: ItemInviteAskLayoutBinding?, item: TeacherInviteBean, holder: RViewHolder) {
        binding?.apply {
            ImageLoaderHolder.getInstance().loader?.loadImageRounded(context as Activity?, item.avatar, binding.vInviteAskAvatar, R.drawable.community_identity_teacher)
            binding.vInviteAskName.text = item.name
            binding.vInviteAskIntro.text = item.intro()
            // An invited row shows the cancel background and the has-invite label and cannot be
            // tapped. The state is only set here, so the caller must change the item and rebind
            // the row for the button to update.
            binding.vInviteAskBtn.isEnabled = !item.isInvitedFlag()
            binding.vInviteAskBtn.setBackgroundResource(if (item.isInvitedFlag()) R.drawable.community_common_cancel_btn_bg else R.drawable.community_common_btn_bg)
            binding.vInviteAskBtn.text = getResString(if (item.isInvitedFlag()) R.string.community_has_invite else R.string.community_invite)
            binding.vInviteAskBtn.setOnClickListener {
                // The position is read at tap time, so it reflects any moves made since bind.
                callback.invoke(item, holder.layoutPosition)
            }

            holder.itemView.setOnClick {
                CommunityIntentHelper.goTeacherHome(context, item.teacherUserId)
            }

        }
    }

    override fun createBinding(
        context: Context,
        parent: ViewGroup,
    ): ItemInviteAskLayoutBinding = ItemInviteAskLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
}
