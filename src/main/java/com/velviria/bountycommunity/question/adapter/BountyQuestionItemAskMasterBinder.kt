package com.velviria.bountycommunity.question.adapter

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources.setOnClick
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import oms.mmc.fast.multitype.RViewHolder

/**
 * 老师看到的问题行：同提问者的行，另有“去回答”按钮（打开问题详情作答）
 */
class BountyQuestionItemAskMasterBinder(activity: FragmentActivity) : BountyQuestionItemAskBinder(activity) {

    override fun getLayoutId(): Int = R.layout.item_bounty_question_ask_master

    override fun onBindViewHolder(holder: RViewHolder, item: BountyQuestionAskBean) {
        super.onBindViewHolder(holder, item)
        holder.getView<TextView>(R.id.vBountyQuestionItemAnswerBtn).setOnClick {
            CommunityIntentHelper.goQuestionDetail(activity, item.id)
        }
    }
}
