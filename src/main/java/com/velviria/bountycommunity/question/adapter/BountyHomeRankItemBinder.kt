/*
 * Binds one row whose item is the whole teacher ranking list. It hands the activity, the teacher
 * identity icon and the list to the data-binding layout, which renders them. Three fixed slots
 * open the teacher home page for list entries 0, 1 and 2. A "more" button logs an event and then
 * opens the full ranking list.
 */
package com.velviria.bountycommunity.question.adapter

import androidx.fragment.app.FragmentActivity
import base.BaseBindingAdapter
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.velviria.bountycommunity.databinding.ItemBountyHomeRankBinding
import oms.mmc.fast.multitype.RViewHolder
import app.resources.setOnClick
import analytics.EventTracker

class BountyHomeRankItemBinder(val activity: FragmentActivity) :
    BaseBindingAdapter<List<TeacherRankingModel>, ItemBountyHomeRankBinding>() {

    override fun getLayoutId(): Int =
            R.layout.item_bounty_home_rank

    override fun bind(
        binding: ItemBountyHomeRankBinding?,
        item: List<TeacherRankingModel>,
        holder: RViewHolder,
    ) {
        binding?.apply {
            setHostActivity(activity)
            setIdentityIcon(R.drawable.community_identity_teacher)

            // The layout gets the full list; the click handlers below read the same list by index.
            setRankList(item)

            vRankItemOne.setOnClick {
                // getOrNull makes a tap on an empty slot do nothing; with only two teachers, the
                // third slot ignores taps.
                item.getOrNull(0)?.run {
                    CommunityIntentHelper.goTeacherHome(activity, userId)
                }
            }

            vRankItemTwo.setOnClick {
                item.getOrNull(1)?.run {
                    CommunityIntentHelper.goTeacherHome(activity, userId)
                }
            }

            vRankItemThree.setOnClick {
                item.getOrNull(2)?.run {
                    CommunityIntentHelper.goTeacherHome(activity, userId)
                }
            }

            vRankMoreBtn.setOnClick {
                // The event is recorded before navigation starts.
                EventTracker.onEvent("V117_xswd_list_click|用户点击排行榜更多")
                CommunityIntentHelper.goRankList(activity)
            }
        }
    }
}
