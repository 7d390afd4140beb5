/*
 * Binds one answer row of a question's answer list: it fills in the answer's author, text, like
 * and comment counts and time, then sets which reply list, accept, reward, reply and probe
 * buttons, badge and lock overlay are visible from flags on the item. Replies are inflated into a
 * container on each bind, after the container is cleared. Taps are not handled here. They go to
 * itemActionListener as an action code with the item and position, and reply taps go to
 * replyClickListener. The host sets both listeners. The binder never changes the item's flags, so
 * expanding, liking or accepting shows up only after the host updates the item and rebinds.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.QuestionCommentSingleData
import com.velviria.bountycommunity.databinding.ItemQuestionDetailSingleAnswerBinding
import com.velviria.bountycommunity.databinding.ItemQuestionDetailSingleAnswerSingleReplyBinding
import com.velviria.bountycommunity.helpticket.HelpTicket
import com.velviria.bountycommunity.question.activity.QuestionDetailActivity
import app.image2.ImageLoaderHolder
import app.resources.dipToPxInt
import app.resources.getDrawable
import app.resources.getFormattedString
import app.resources.getResString as getString
import app.resources.setOnClick
import app.resources.setStartDrawable
import go.ComposableItemFunction
import oms.mmc.fast.multitype.RViewHolder
import binder.BaseArchiveAdapter
import remoteconfig.RemoteConfig
import config.ConfigKeys
import oms.mmc.util.JsonUtils
import user.UserManager
import toast.ToastUtils
import analytics.EventTracker

/**
 * 悬赏详情页 回答的评论列表
 */
class QuestionDetailItemSingleCommentBinder(private val activity: Activity) : BaseArchiveAdapter<QuestionCommentItemBean>() {

    /**
     * Inflates reply rows from the activity's context, so they pick up that activity's theme.
     */
    private val layoutInflater = LayoutInflater.from(activity)

    /**
     * The first argument is an action code: 0 accept, 1 reward, 2 reply, 3 like, 4 lock layout, 5
     * sent while replies are hidden, 6 sent while shown, 7 probe. Then come the item and the
     * adapter position read at click time. If it is null, taps do nothing.
     */
    var itemActionListener: ComposableItemFunction<Int, QuestionCommentItemBean, Int, Unit>? = null

    override fun getLayoutId(): Int {
        return R.layout.item_question_detail_single_answer
    }

    override fun onBindViewHolder(holder: RViewHolder, item: QuestionCommentItemBean) {
        val binding = ItemQuestionDetailSingleAnswerBinding.bind(holder.itemView)

        val rootComment = item.rootComment

        ImageLoaderHolder.getInstance().loader?.loadImageRounded(activity, rootComment.avatar, binding.QuestionDetailItemSingleAnswerIvAvatar, R.drawable.community_identity_user)

        binding.QuestionDetailItemSingleAnswerTvUserName.text = rootComment.nickname
        binding.QuestionDetailItemSingleAnswerTvContent.text = rootComment.content
        binding.QuestionDetailItemSingleAnswerTvLike.text = rootComment.like.toString()
        // The comment count is hidden only when the host is a QuestionDetailActivity whose
        // viewModel reports a help-ticket question. Any other activity, or a null viewModel, falls
        // back to false and shows it.
        val hideCommentReply = (activity as? QuestionDetailActivity)?.viewModel?.isHelpTicketQuestion() ?: false
        if (hideCommentReply) {
            binding.QuestionDetailItemSingleAnswerTvComment.visibility = View.GONE
        } else {
            binding.QuestionDetailItemSingleAnswerTvComment.visibility = View.VISIBLE
        }
        binding.QuestionDetailItemSingleAnswerTvComment.text = rootComment.root_comment_count.toString()
        binding.QuestionDetailItemSingleAnswerTvTime.text = rootComment.createdAt

        // Row views are recycled, so reply views from an earlier bind must be removed before
        // adding new ones, or replies would pile up.
        binding.QuestionDetailItemSingleAnswerLlReplyContainer.removeAllViews()
        // The expander depends on root_comment_count, not the size of replyComment. With a count
        // of 3 and replies hidden, the label is formatted with 3. When expanded, one view is added
        // per element of replyComment, and a null list adds none but still shows the bottom bar.
        if (item.rootComment.root_comment_count > 0) {
            binding.QuestionDetailItemSingleAnswerLlShowHideReply.visibility = View.VISIBLE
            if (item.isCurrentHideReplyComment) {
                // 结果数目大于0，且没有展开
                binding.QuestionDetailItemSingleAnswerTvShowHideReply.text = getFormattedString(R.string.question_detail_answer_show_comment_reply, item.rootComment.root_comment_count)
                binding.QuestionDetailItemSingleAnswerIvShowHideReply.setImageResource(R.drawable.question_detail_answer_comment_arrow_down)
                binding.QuestionDetailItemSingleAnswerReplyBottom.visibility = View.GONE
            } else {
                // 结果数目大于0，且展开了
                binding.QuestionDetailItemSingleAnswerTvShowHideReply.text = getString(R.string.question_detail_answer_hide_comment_reply)
                binding.QuestionDetailItemSingleAnswerIvShowHideReply.setImageResource(R.drawable.question_detail_answer_comment_arrow_up)
                item.replyComment?.forEach {
                    // The position is captured now, at bind time, so reply taps report it as of
                    // this bind. The buttons below read bindingAdapterPosition when clicked.
                    val subItemView = createReplyView(item, it, holder.bindingAdapterPosition)
                    binding.QuestionDetailItemSingleAnswerLlReplyContainer.addView(subItemView)
                }
                binding.QuestionDetailItemSingleAnswerReplyBottom.visibility = View.VISIBLE
            }
        } else {
            // 结果数目为0
            binding.QuestionDetailItemSingleAnswerLlShowHideReply.visibility = View.GONE
            binding.QuestionDetailItemSingleAnswerReplyBottom.visibility = View.GONE
        }

        // Bounds are set to the drawable's minimum size before it is set as the start drawable, so
        // it draws at its natural size.
        if (rootComment.isLiked) {
            val drawable = getDrawable(R.drawable.question_answer_like_selected)
            drawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                binding.QuestionDetailItemSingleAnswerTvLike.setStartDrawable(it)
            }
        } else {
            val drawable = getDrawable(R.drawable.question_answer_like)
            drawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                binding.QuestionDetailItemSingleAnswerTvLike.setStartDrawable(it)
            }
            binding.QuestionDetailItemSingleAnswerTvLike.isEnabled = !rootComment.isLiked
        }

        // The accept button shows only for an answer not yet accepted that has isShowAccept set.
        // Otherwise the accepted badge shows only when isAccepted is true. accept_type 1 picks one
        // image, and any other value picks the platform image.
        if (!rootComment.isAccepted && rootComment.isShowAccept) {
            // 只有在回答没有被别人选择过，且当前回答的答主时可看到
            binding.QuestionDetailItemSingleAnswerTvAccept.visibility = View.VISIBLE
            binding.QuestionDetailItemSingleAnswerIvAccepted.visibility = View.GONE
        } else {
            binding.QuestionDetailItemSingleAnswerTvAccept.visibility = View.GONE
            if (rootComment.isAccepted) {
                // 回答被选择
                binding.QuestionDetailItemSingleAnswerIvAccepted.visibility = View.VISIBLE
                if (rootComment.accept_type == 1) {
                    binding.QuestionDetailItemSingleAnswerIvAccepted.setImageResource(R.drawable.question_answer_accepted)
                } else {
                    binding.QuestionDetailItemSingleAnswerIvAccepted.setImageResource(R.drawable.question_answer_accepted_by_platfrom)
                }
            } else {
                binding.QuestionDetailItemSingleAnswerIvAccepted.visibility = View.GONE
            }
        }

        if (rootComment.isShowReward) {
            binding.QuestionDetailItemSingleAnswerTvReward.visibility = View.VISIBLE
        } else {
            binding.QuestionDetailItemSingleAnswerTvReward.visibility = View.GONE
        }

        if (rootComment.isShowReply) {
            binding.QuestionDetailItemSingleAnswerTvReply.visibility = View.VISIBLE
        } else {
            binding.QuestionDetailItemSingleAnswerTvReply.visibility = View.GONE
        }

        if (rootComment.isShowProbe) {
            binding.QuestionDetailItemSingleAnswerTvConsult.visibility = View.VISIBLE
        } else {
            binding.QuestionDetailItemSingleAnswerTvConsult.visibility = View.GONE
        }

        // A locked answer clips the content to 100dp and hides the reply container, even if
        // replies are expanded, while the expander row stays as set above. The unlocked branch
        // must reset the height to WRAP_CONTENT, or a recycled view would keep the 100dp height.
        if (item.isNeedLockContent) {
            binding.QuestionDetailItemSingleAnswerTvContent.layoutParams = binding.QuestionDetailItemSingleAnswerTvContent.layoutParams.apply {
                height = 100.dipToPxInt()
            }
            binding.QuestionDetailItemSingleAnswerLlLockLayout.visibility = View.VISIBLE
            binding.QuestionDetailItemSingleAnswerLlReplyContainer.visibility = View.GONE
        } else {
            binding.QuestionDetailItemSingleAnswerTvContent.layoutParams = binding.QuestionDetailItemSingleAnswerTvContent.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.QuestionDetailItemSingleAnswerLlLockLayout.visibility = View.GONE
            binding.QuestionDetailItemSingleAnswerLlReplyContainer.visibility = View.VISIBLE
        }

        // Listeners are replaced on every bind so each closure refers to the item now bound. If
        // the row has been removed from the adapter, the position passed can be
        // RecyclerView.NO_POSITION (-1).
        binding.QuestionDetailItemSingleAnswerTvAccept.setOnClick {
            itemActionListener?.invoke(0, item, holder.bindingAdapterPosition)
        }

        binding.QuestionDetailItemSingleAnswerTvReward.setOnClick {
            itemActionListener?.invoke(1, item, holder.bindingAdapterPosition)
        }

        binding.QuestionDetailItemSingleAnswerTvReply.setOnClick {
            itemActionListener?.invoke(2, item, holder.bindingAdapterPosition)
        }

        binding.QuestionDetailItemSingleAnswerTvConsult.setOnClick {
            EventTracker.onEvent("V114_chat_click|用户点击私聊","追问")
            itemActionListener?.invoke(7, item, holder.bindingAdapterPosition)
        }

        binding.QuestionDetailItemSingleAnswerTvLike.setOnClick {
            itemActionListener?.invoke(3, item, holder.bindingAdapterPosition)
        }

        binding.QuestionDetailItemSingleAnswerLlLockLayout.setOnClick {
            itemActionListener?.invoke(4, item, holder.bindingAdapterPosition)
        }

        // The hide flag is read when the click happens, from the item captured at bind. Code 5 is
        // sent when replies are hidden and 6 when they are shown.
        binding.QuestionDetailItemSingleAnswerLlShowHideReply.setOnClick {
            if (item.isCurrentHideReplyComment) {
                itemActionListener?.invoke(5, item, holder.bindingAdapterPosition)
            } else {
                itemActionListener?.invoke(6, item, holder.bindingAdapterPosition)
            }
        }

        // Reads a JSON string from remote config, defaulting to one with timEnable true, and
        // parses timEnable with false as the fallback. If it is true, the user id opens the
        // teacher home. Otherwise it opens the master center, with isMe true when the id equals
        // the logged-in user's id.
        val goDetailInvoke: (String) -> Unit = {
            if (JsonUtils.getBoolean(RemoteConfig.getInstance().getString(ConfigKeys.timConfigKey(), "{\"timEnable\":true}"), "timEnable", false)) {
                //跳转至大师详情
                CommunityIntentHelper.goTeacherHome(activity, it)
            } else {
                val isMe = UserManager.getInstance().userId == it
                CommunityIntentHelper.goMasterCenter(
                    activity,
                    it,
                    isMe
                )
            }
        }
        // Avatar and name taps both open the root comment author's page.
        binding.QuestionDetailItemSingleAnswerIvAvatar.setOnClick {
            goDetailInvoke(item.rootComment.user_id)
        }
        binding.QuestionDetailItemSingleAnswerTvUserName.setOnClick {
            goDetailInvoke(item.rootComment.user_id)
        }
        // When the activity is not a FragmentActivity, the safe cast passes null to the rating bar
        // binding.
        HelpTicket.bindRatingBar(activity as? FragmentActivity, item.rootComment, binding.QuestionDetailItemRatingBar)
    }

    /**
     * Builds one reply row for the given reply. The view is inflated with a null parent, so its
     * layout params come from addView in onBindViewHolder. The item and position are only passed
     * through to replyClickListener.
     */
    private fun createReplyView(item: QuestionCommentItemBean, data: QuestionCommentSingleData, position: Int): View {
        val binding = ItemQuestionDetailSingleAnswerSingleReplyBinding.bind(layoutInflater.inflate(R.layout.item_question_detail_single_answer_single_reply, null, false))
        ImageLoaderHolder.getInstance().loader?.loadImageRounded(activity, data.avatar, binding.QuestionDetailItemSingleReplyIvAvatar, R.drawable.community_identity_user)

        binding.QuestionDetailItemSingleReplyTvUserName.text = data.nickname
        // The replied-to name shows only for replies to another comment. Its text is null if reply
        // is missing.
        if (data.isReplyComment) {
            binding.QuestionDetailItemSingleReplyTvReplyUserName.visibility = View.VISIBLE
            binding.QuestionDetailItemSingleReplyTvReplyUserName.text = data.reply?.nickname
        } else {
            binding.QuestionDetailItemSingleReplyTvReplyUserName.visibility = View.GONE
        }

        if (data.isQuestionOwner) {
            binding.QuestionDetailItemSingleReplyOwnerTag.visibility = View.VISIBLE
        } else {
            binding.QuestionDetailItemSingleReplyOwnerTag.visibility = View.GONE
        }

        // The safe call makes a null reply hide the owner tag.
        if (data.reply?.isQuestionOwner == true) {
            binding.QuestionDetailItemSingleReplyReplyOwnerTag.visibility = View.VISIBLE
        } else {
            binding.QuestionDetailItemSingleReplyReplyOwnerTag.visibility = View.GONE
        }

        binding.QuestionDetailItemSingleReplyTvContent.text = data.content
        binding.QuestionDetailItemSingleReplyTvTime.text = data.createdAt

        // Tapping your own reply shows a toast and stops there. Only replies by another user id
        // reach replyClickListener.
        binding.root.setOnClick {
            if (data.user_id == UserManager.getInstance().userId) {
                ToastUtils.show(activity, "不能回复自己")
                return@setOnClick
            }
            replyClickListener?.invoke(item, data, position)
        }
        return binding.root
    }

    /**
     * Receives the parent answer item, the tapped reply and the position captured when the row was
     * bound. If it is null, reply taps by other users do nothing.
     */
    var replyClickListener: ComposableItemFunction<QuestionCommentItemBean, QuestionCommentSingleData, Int, Unit>? = null

    companion object
}
