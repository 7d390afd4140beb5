package com.velviria.bountycommunity.question.adapter

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources.setOnClick
import binder.BaseArchiveAdapter
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import oms.mmc.fast.multitype.RViewHolder

/**
 * 悬赏问答列表里的一个问题（提问者看到的行）：内容、分类、赏金、提问人与回答数；点开问题详情
 */
open class BountyQuestionItemAskBinder(val activity: FragmentActivity) : BaseArchiveAdapter<BountyQuestionAskBean>() {

    override fun getLayoutId(): Int = R.layout.item_bounty_question_ask

    override fun onBindViewHolder(holder: RViewHolder, item: BountyQuestionAskBean) {
        holder.getView<TextView>(R.id.vBountyQuestionItemContent).text = item.content
        holder.getView<TextView>(R.id.vBountyQuestionItemCategory).text = item.categoryName
        holder.getView<TextView>(R.id.vBountyQuestionItemPrice).text = item.showPrice
        holder.getView<TextView>(R.id.vBountyQuestionItemName).text = item.nickname
        holder.getView<TextView>(R.id.vBountyQuestionItemCount).text =
            activity.getString(R.string.community_question_item_answer_count, item.commentNumber)
        holder.itemView.setOnClick { CommunityIntentHelper.goQuestionDetail(activity, item.id) }
    }
}
