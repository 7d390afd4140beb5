/*
 * Binds one row of a teacher ranking list. The row's data binding gets the host activity, a
 * teacher identity icon and the ranking model. A top-three badge is picked from the row's adapter
 * position, then click handlers are attached. A tap on the chat button opens a chat with the row's
 * user, and a tap anywhere else on the row opens that user's teacher home page; each tap logs a
 * tracking event first.
 */
package com.velviria.bountycommunity.user.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.velviria.bountycommunity.databinding.ItemBountyRankLayoutBinding
import com.velviria.bountycommunity.utils.UserIdentityManager
import analytics.EventTracker
import oms.mmc.fast.multitype.RViewHolder
import app.resources.setOnClick
import base.BaseBindingAdapter

class ItemBountyRankViewBinder(val activity: androidx.fragment.app.FragmentActivity) : BaseBindingAdapter<TeacherRankingModel, ItemBountyRankLayoutBinding>() {

    override fun getLayoutId(): Int =
            R.layout.item_bounty_rank_layout

    override fun bind(binding: ItemBountyRankLayoutBinding?, item: TeacherRankingModel, holder: RViewHolder) {
        binding?.apply {
            setActivity(this@ItemBountyRankViewBinder.activity)
            setIdentityIcon(R.drawable.community_identity_teacher)
            setModel(item)
            // The badge is reset to visible on every bind, because a recycled holder may still be
            // INVISIBLE from a row below the top three.
            binding.vRankItemTopBadge.visibility = View.VISIBLE
            // The badge follows screen position, not any rank field in the model: position 0 gets
            // the first-place drawable, 1 the second and 2 the third, while position 5 falls to
            // the else branch.
            when (holder.layoutPosition) {
                0 ->{
                    binding.vRankItemTopBadge.setBackgroundResource(R.drawable.community_rank_top_one)
                }
                1 ->{
                    binding.vRankItemTopBadge.setBackgroundResource(R.drawable.community_rank_top_two)
                }
                2 -> {
                    binding.vRankItemTopBadge.setBackgroundResource(R.drawable.community_rank_top_three)
                }
                else ->{
                    // INVISIBLE hides the badge but keeps its space in the layout.
                    binding.vRankItemTopBadge.visibility = View.INVISIBLE
                }
            }
            // A viewer who is a teacher gets no chat button, and the click listener is only set in
            // the visible branch.
            if(UserIdentityManager.getInstance().isTeacher()) {
                vRankItemChatBtn.visibility = View.GONE
            } else {
                vRankItemChatBtn.visibility = View.VISIBLE
                vRankItemChatBtn.setOnClick{
                    EventTracker.onEvent("V117_xswd_list_chat_click|老师排行榜点击去咨询")
                    CommunityIntentHelper.goChat(this@ItemBountyRankViewBinder.activity, item.userId)
                }
            }
        }
        holder.itemView.setOnClick{
            EventTracker.onEvent("V117_xswd_list_page_click|老师排行榜点击去老师主页")
            CommunityIntentHelper.goTeacherHome(activity, item.userId)
        }
    }
}
