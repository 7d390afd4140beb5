package com.velviria.bountycommunity.user.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.MasterAnswerListDataBean
import com.velviria.bountycommunity.databinding.ItemUserInfoCenterQuestionBinding
import com.velviria.bountycommunity.helpticket.HelpTicket
import oms.mmc.fast.multitype.RViewHolder
import app.resources.getFormattedString
import app.resources.getResString
import app.resources.setOnClick
import binder.BaseArchiveAdapter

class ItemMasterAnswerOrUserQuestionListBinder(private val activity:FragmentActivity,private val isMasterView:Boolean) : BaseArchiveAdapter<MasterAnswerListDataBean>() {
    override fun getLayoutId(): Int =
            R.layout.item_user_info_center_question

    override fun onBindViewHolder(holder: RViewHolder, item: MasterAnswerListDataBean) {
        // The binding is rebuilt from the existing item view on every bind rather than cached.
        val binding = ItemUserInfoCenterQuestionBinding.bind(holder.itemView)
        binding.vQuestionTitle.text = getFormattedString(R.string.community_master_center_comment_title_tip, item.content)
        binding.vQuestionCategory.text = getFormattedString(R.string.community_master_center_comment_cate_tip, item.categoryName)
        binding.vQuestionPrice.text = item.showPrice

        if (isMasterView){
            binding.vQuestionStatus.visibility = View.GONE
        }else{
            binding.vQuestionStatus.visibility = View.VISIBLE
            //进行中
            if (item.isCurrentAvailable()){
                binding.vQuestionStatus.setBackgroundResource(R.drawable.user_center_question_status_available)
                if (HelpTicket.isHelpTicket(item.label)){
                    binding.vQuestionStatus.text = getResString(R.string.question_detail_info_status_help)
                }else{
                    binding.vQuestionStatus.text = getResString(R.string.question_detail_info_status_available)
                }
            }else{
                binding.vQuestionStatus.setBackgroundResource(R.drawable.user_center_question_status_finished)
                binding.vQuestionStatus.text = getResString(R.string.question_detail_info_status_expired)
            }
        }

        binding.root.setOnClick {
            // The master view keys the detail screen by askId, the user view by id.
            CommunityIntentHelper.goQuestionDetail(activity,if (isMasterView) item.askId else item.id)
        }
    }
}
