package com.velviria.bountycommunity.yuanbao.fragment

import android.widget.TextView
import androidx.fragment.app.viewModels
import app.resources.setOnClick
import binder.BaseArchiveAdapter
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.yuanbao.bean.RecordMessage
import com.velviria.bountycommunity.yuanbao.viewmodel.OfferARewardQuestionViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 我的悬赏提问（订单管理的“悬赏问答”页）：用户提过的问题，点开问题详情
 */
class OfferARewardQuestionMainFragment : BaseCommunityListFragment() {

    private val viewModel by viewModels<OfferARewardQuestionViewModel>()

    override fun createViewModel(): BaseFastViewModel = viewModel

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(RecordMessage::class.java, object : BaseArchiveAdapter<RecordMessage>() {
            override fun getLayoutId(): Int = R.layout.item_offer_reward_question

            override fun onBindViewHolder(holder: RViewHolder, item: RecordMessage) {
                holder.getView<TextView>(R.id.vOfferRewardContent).text = item.content
                holder.getView<TextView>(R.id.vOfferRewardCategory).text = item.categoryName
                holder.getView<TextView>(R.id.vOfferRewardPrice).text = item.reward
                holder.getView<TextView>(R.id.vOfferRewardTime).text = item.createdAt
                holder.itemView.setOnClick { CommunityIntentHelper.goQuestionDetail(holder.itemView.context, item.id) }
            }
        })
    }
}
