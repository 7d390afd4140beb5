/*
 * Fills the header card of a teacher's profile: avatar, name, job tags, follow button, counts,
 * rating and level flag. It uses the plain multitype ItemViewBinder with a hand-written
 * ViewHolder, rather than the data-binding base used by the list binders. Follow taps go to the
 * caller through callback, which receives the follow state captured at bind time. The binder
 * changes no state itself, so the button only changes when the caller binds a new TeaInfoResult.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.view.WanZongRatingBar
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.base.RViewHolder
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import app.resources.getColor
import app.resources.setOnClick
import app.image2.ImageLoaderHolder
import user.UserManager

class TeaInfoTopViewBinder(
    val callback: (isFollowed: Boolean) -> Unit
) :
    ItemViewBinder<TeaInfoResult, TeaInfoTopViewBinder.ViewHolder>() {

    /**
     * Looks each view up once in the constructor, so onBindViewHolder only assigns values.
     */
    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val avatar: ImageView = findView(R.id.iv_avatar)
        val levelIcon: ImageView = findView(R.id.ivTeacherLevel)
        val nameView: TextView = findView(R.id.tv_name)
        val jobTitleView: TextView = findView(R.id.tv_job_title)
        val workYearView: TextView = findView(R.id.tv_work_year)
        val followButton: TextView = findView(R.id.vFollowBtn)
        val fansCountView: TextView = findView(R.id.vFansCount)
        val fansCountLabel: TextView = findView(R.id.fans_count)
        val serversCountView: TextView = findView(R.id.vServersCount)
        val rewardsCountView: TextView = findView(R.id.vRewardsCount)
        val acceptCountView: TextView = findView(R.id.vAcceptCount)
        val ratingBar: WanZongRatingBar = findView(R.id.vRatingBar)
        val ratingScoreView: TextView = findView(R.id.vRatingScore)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: TeaInfoResult) {
        // The context is hard-cast to Activity, so the views must be inflated with an Activity
        // context; when no loader is set, the ?. skips the avatar load.
        ImageLoaderHolder.getInstance().loader?.loadImageRounded(
            holder.avatar.context as Activity,
            item.avatar, holder.avatar, -1
        )
        holder.nameView.text = item.name

        // With no tags both views are hidden. With exactly one tag, the view for the other type is
        // hidden; for example, a lone job_title tag hides the work-year view. A lone tag of any
        // other type hides neither, and with two or more tags visibility is not touched here.
        if (item.jobTags.isEmpty()) {
            holder.jobTitleView.visibility = View.GONE
            holder.workYearView.visibility = View.GONE
        } else {
            if (item.jobTags.size == 1) {
                if (item.jobTags.getOrNull(0)?.type == "job_title") {
                    holder.workYearView.visibility = View.GONE
                } else if (item.jobTags.getOrNull(0)?.type == "job_years") {
                    holder.jobTitleView.visibility = View.GONE
                }
            }
        }
        // Texts are assigned per matching tag, so when a type repeats the last tag of that type
        // wins; tags of other types are ignored.
        item.jobTags.forEach {
            if (it.type == "job_title") {
                holder.jobTitleView.text = it.title
            } else if (it.type == "job_years") {
                holder.workYearView.text = it.title
            }
        }

        // The follow button is hidden when the profile's userId equals the current user's id.
        val isSelf = item.userId == UserManager.getInstance().userId
        if (isSelf) {
            holder.followButton.visibility = View.GONE
        } else {
            holder.followButton.visibility = View.VISIBLE
        }

        val isFollowed = item.isFollowed
        if (isFollowed) {
            holder.followButton.text = holder.context.getString(R.string.chat_has_follow)
            holder.followButton.setTextColor(getColor(R.color.c_999999))
            holder.followButton.setBackgroundResource(R.drawable.chat_is_follow_tea_btn_bg)
        } else {
            holder.followButton.text = holder.context.getString(R.string.chat_follow)
            holder.followButton.setTextColor(getColor(com.velviria.bountycommunity.R.color.community_color_6F4A22))
            holder.followButton.setBackgroundResource(com.velviria.bountycommunity.R.drawable.community_common_btn_bg)
        }

        // The callback gets the state captured at bind time: tapping an unfollowed teacher passes
        // false, and the caller decides what to do and rebinds.
        holder.followButton.setOnClick {
            callback(isFollowed)
        }
        holder.fansCountView.text = "${item.fansNumber}"
        // The count and its label both open the fans list, but only on the user's own profile;
        // elsewhere a tap does nothing.
        holder.fansCountView.setOnClick {
            if (isSelf) {
                CommunityIntentHelper.goFansList(holder.context)
            }
        }
        holder.fansCountLabel.setOnClick {
            if (isSelf) {
                CommunityIntentHelper.goFansList(holder.context)
            }
        }
        holder.serversCountView.text = "${item.serviceNumber}"
        holder.rewardsCountView.text = "${item.rewardNumber}"
        holder.acceptCountView.text = item.acceptNumber
        // Unlike the evaluation rows, an unparsable rating fills the bar to 5.0f while the text
        // still shows the raw string.
        holder.ratingBar.setRating(item.rating.toFloatOrNull() ?: 5.0f)
        holder.ratingScoreView.text = item.rating


        // Levels 3 and 2 pick their own flags; any other value, including 1, 0 or anything above
        // 3, falls back to the level 1 flag.
        val levelFlag: Int = when (item.level) {
            3 -> R.drawable.teacher_home_level_full_flag_3
            2 -> R.drawable.teacher_home_level_full_flag_2
            else -> R.drawable.teacher_home_level_full_flag_1
        }
        holder.levelIcon.setImageResource(levelFlag)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToParent false leaves the attaching of the view to the RecyclerView.
        val view = inflater.inflate(R.layout.chat_room_tea_info_top_item, parent, false)
        return ViewHolder(
            view
        )
    }

}
