package com.velviria.bountycommunity.question.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.getFormattedString
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.base.SimpleTextBinder
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.QuestionCommentSingleData
import com.velviria.bountycommunity.bean.QuestionDetailArchiveInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailHePanInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailMasterAnswerListInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailQuestionInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailVellaVexInfoBean
import com.velviria.bountycommunity.databinding.ActivityQuestionDetailBinding
import com.velviria.bountycommunity.question.adapter.QuestionDetailItemSingleCommentBinder
import com.velviria.bountycommunity.question.dialog.QuestionAcceptAnswerDialog
import com.velviria.bountycommunity.question.viewmodel.QuestionDetailViewModel
import oms.mmc.fast.multitype.RAdapter
import toast.ToastUtils

/**
 * 悬赏问题详情（questionId）：问题、档案、排盘或合盘、回答与回复；可点赞、采纳、回复、追问、收藏、结束问题，
 * 能回答时发表回答
 */
class QuestionDetailActivity : BaseCommunityActivity<ActivityQuestionDetailBinding>() {

    val viewModel: QuestionDetailViewModel by viewModels()

    val answerAdapter = RAdapter()

    var addCommentDialog: AlertDialog? = null
    var addReplyDialog: AlertDialog? = null

    override fun createBinding(): ActivityQuestionDetailBinding = ActivityQuestionDetailBinding.inflate(layoutInflater)

    override fun initView() {
        viewModel.setAskId(intent.getStringExtra("questionId"))
        viewBinding.vQuestionDetailTopBar.setTitle(getString(R.string.question_detail_title))
        viewBinding.vQuestionDetailTopBar.initView()
        registerItems()
        viewBinding.vQuestionDetailList.layoutManager = LinearLayoutManager(this)
        viewBinding.vQuestionDetailList.adapter = answerAdapter
        viewBinding.vQuestionDetailCollect.setOnClickListener {
            viewModel.handleCollectStatusChange { success, msg -> if (success) updateBottomBar() else ToastUtils.show(msg.orEmpty()) }
        }
        viewBinding.vQuestionDetailClose.setOnClickListener {
            viewModel.requestCloseAsk { success, msg -> if (success) refreshComments() else ToastUtils.show(msg.orEmpty()) }
        }
        viewBinding.vQuestionDetailAddComment.setOnClickListener {
            addCommentDialog = inputDialog(getString(R.string.question_detail_comment_hint)) { text ->
                showLoading()
                viewModel.postComment(text, callback = AddCommentResultHandler(this))
            }
        }
        refreshComments()
    }

    private fun registerItems() {
        answerAdapter.register(QuestionDetailArchiveInfoBean::class.java, SimpleTextBinder<QuestionDetailArchiveInfoBean>(
            { "${it.questionInfo.askerNickname} · ${it.questionInfo.categoryName}" },
            { listOfNotNull(it.record.name, it.record.birthday).joinToString(" ") }
        ))
        answerAdapter.register(QuestionDetailQuestionInfoBean::class.java, SimpleTextBinder<QuestionDetailQuestionInfoBean>(
            { it.questionInfo.content },
            { "${it.questionInfo.showPrice} · ${it.questionInfo.createdAt}" }
        ))
        answerAdapter.register(QuestionDetailVellaVexInfoBean::class.java, SimpleTextBinder<QuestionDetailVellaVexInfoBean>(
            { getString(R.string.question_detail_check_pan) }, { it.recordInfo?.name.orEmpty() }
        ))
        answerAdapter.register(QuestionDetailHePanInfoBean::class.java, SimpleTextBinder<QuestionDetailHePanInfoBean>(
            { getString(R.string.question_detail_check_hepan) }, { "${it.recordInfo?.nameA.orEmpty()} & ${it.recordInfo?.nameB.orEmpty()}" }
        ))
        answerAdapter.register(QuestionDetailMasterAnswerListInfoBean::class.java, SimpleTextBinder<QuestionDetailMasterAnswerListInfoBean>(
            { getFormattedString(R.string.question_detail_players, it.playersNumber, it.commentsNumber) },
            { bean -> bean.dataList.joinToString("、") { it.nickname } }
        ))
        answerAdapter.register(String::class.java, SimpleTextBinder<String>({ it }))
        answerAdapter.register(QuestionCommentItemBean::class.java, QuestionDetailItemSingleCommentBinder(this).apply {
            itemActionListener = go.ComposableItemFunction { action, item, position -> onAnswerAction(action, item, position) }
            replyClickListener = go.ComposableItemFunction { item, reply, position -> replyTo(item, reply, position) }
        })
    }

    /** 回答条目上的操作：0 采纳，1 打赏，2 回复，3 点赞，4 解锁，5 展开回复，6 收起回复，7 追问 */
    private fun onAnswerAction(action: Int, item: QuestionCommentItemBean, position: Int) {
        val commentId = item.rootComment.id
        when (action) {
            0 -> QuestionAcceptAnswerDialog(this) {
                viewModel.requestCommentAction(commentId) { success, msg -> if (success) refreshComments() else ToastUtils.show(msg.orEmpty()) }
            }.showDialog()
            1 -> inputDialog(getString(R.string.question_detail_answer_reward)) { text ->
                showLoading()
                viewModel.rewardAnswer(this, commentId, text.toIntOrNull() ?: 0, RewardAnswerResultHandler(this))
            }
            2 -> replyTo(item, null, position)
            3 -> viewModel.operateComment(commentId) { success, msg -> if (success) refreshComments() else ToastUtils.show(msg.orEmpty()) }
            4 -> viewModel.buildDisplayList { answerAdapter.swapData(it) }
            5 -> if (item.replyComment == null) {
                showLoading()
                viewModel.getCommentReplyData(commentId, CommentReplyLoadedHandler(this, position))
            } else {
                updateCommentItem(position) { it.currentHideReplyComment = false }
            }
            6 -> updateCommentItem(position) { it.currentHideReplyComment = true }
            7 -> CommunityIntentHelper.goChat(this, item.rootComment.user_id, "ask_append", viewModel.getAskId().orEmpty())
        }
    }

    /** 回复一条回答（[reply] 为空）或回答下的一条回复 */
    private fun replyTo(item: QuestionCommentItemBean, reply: QuestionCommentSingleData?, position: Int) {
        addReplyDialog = inputDialog(reply?.nickname ?: item.rootComment.nickname) { text ->
            showLoading()
            if (reply == null) {
                viewModel.postComment(text, item.rootComment.id, CommentReplyResultHandler(this, item.rootComment.id, position))
            } else {
                viewModel.postComment(text, reply.id, ReplyResultHandler(this, item.rootComment.id, position))
            }
        }
    }

    private fun inputDialog(hint: String, onSend: (String) -> Unit): AlertDialog {
        val input = EditText(this).apply { this.hint = hint }
        return AlertDialog.Builder(this)
            .setView(input)
            .setPositiveButton(R.string.question_detail_send) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(onSend) }
            .show()
    }

    /** 重新加载问题与回答 */
    fun refreshComments() {
        viewModel.getQuestionDetailData { list ->
            viewModel.setHasLoadedData(true)
            answerAdapter.swapData(list)
            updateBottomBar()
        }
    }

    /** 改一条回答（比如补上回复或展开收起）后只刷新这一行 */
    fun updateCommentItem(position: Int, action: (QuestionCommentItemBean) -> Unit) {
        val item = answerAdapter.items.getOrNull(position) as? QuestionCommentItemBean ?: return
        action(item)
        answerAdapter.notifyItemChanged(position)
    }

    fun dismissLoading() {
        hideLoadingDialog()
    }

    private fun updateBottomBar() {
        viewBinding.vQuestionDetailCollect.setText(if (viewModel.isCollected()) R.string.question_detail_collected else R.string.question_detail_collect)
        val info = viewModel.getQuestionInfo()
        viewBinding.vQuestionDetailClose.visibility = if (viewModel.isAsker() && info?.isAvailableNow == true) View.VISIBLE else View.GONE
        viewBinding.vQuestionDetailAddComment.visibility = if (viewModel.getCanAddComment()) View.VISIBLE else View.GONE
    }
}
