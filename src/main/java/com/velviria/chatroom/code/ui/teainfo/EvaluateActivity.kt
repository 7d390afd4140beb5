/*
 * Shows a screen for rating a teacher, with a star bar, flex-wrapped selectable labels, a comment
 * box and an anonymous checkbox. initView wires the views and listeners and feeds the intent to
 * EvaluateViewModel. onViewReady loads the label config and then restores any saved draft over the
 * defaults. Tapping a label asks the view model to rebuild the comment text. Submitting sends the
 * rating and comment, clears the draft and returns the whole-number rating with RESULT_OK, while
 * destroying the screen with non-blank text saves a draft.
 */
package com.velviria.chatroom.code.ui.teainfo

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.blankj.utilcode.util.KeyboardUtils
import initializer.ActivityInitializer
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.item.EvaluateLabelViewBinder
import com.velviria.chatroom.code.ui.teainfo.model.EvaluateLabelResult
import com.velviria.chatroom.code.viewModel.EvaluateViewModel
import com.velviria.chatroom.databinding.ChatRoomEvaluateActivityBinding
import com.velviria.chatroom.util.ImageLoader
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import app.resources.dipToPxInt
import app.resources.getColor as getResColor
import app.resources.getResString
import app.resources.setForegroundColorSpan
import app.resources.setOnClick
import app.resources.setStyleSpan
import toast.ToastUtils

@Route(path = "/chatroom/private_consult_evaluate")
class EvaluateActivity : BaseFastActivity<ChatRoomEvaluateActivityBinding>() {
    // ui
    private var counterView: TextView? = null
    /**
     * The binder callback and onViewReady reach this through safe calls, so they do nothing while
     * it is null.
     */
    private var adapter: RAdapter? = null
    /**
     * Kept so onViewReady can push restored selections into the binder before redrawing those
     * rows.
     */
    private var labelBinder: EvaluateLabelViewBinder? = null
    // viewModel
    private val viewModel by viewModels<EvaluateViewModel>()

    override fun createBinding(): ChatRoomEvaluateActivityBinding =
        ChatRoomEvaluateActivityBinding.inflate(layoutInflater)

    override fun onViewReady() {
        super.onViewReady()
        // Runs once the label config arrives: it fills the labels, then loads the draft so its
        // rating, selections and comment replace the defaults set in initView.
        viewModel.loadConfig { result ->
            counterView?.text = result.getRatingText(5)
            adapter?.swapData(result.label)
            viewModel.loadDraft()
            viewBinding.vEvaTeaRatingBar.rating = viewModel.getDraftRating()
            // Replaces the five-star text from above with the text for the restored rating.
            counterView?.text = viewModel.getRatingDesc(viewBinding.vEvaTeaRatingBar.rating)
            val labels = viewModel.getSelectedLabelPositions()
            labelBinder?.selectedPositions = labels
            // Only the restored rows are redrawn; for example, positions [0, 2] refresh just those
            // two items after swapData.
            labels.forEach {
                adapter?.notifyItemChanged(it)
            }
            viewBinding.vEvaTeaInputEt.setText(viewModel.getCommentText(true))
        }
    }

    override fun initView() {
        ActivityInitializer.initialize(this)
        // Must run before the avatar and name are read, since the view model takes them from the
        // intent passed here.
        viewModel.initData(intent)
        // 填充用户信息
        ImageLoader.loadAvatar(viewBinding.vEvaTeaAvatarIv, viewModel.getTeacherAvatar())
        viewBinding.vEvaTeaNameTv.text = viewModel.getTeacherName()

        // 星级评分
        viewBinding.vEvaTeaRatingBar.rating = 5f
        // Each tap sets both the bar and its description text from the tapped value.
        viewBinding.vEvaTeaRatingBar.setOnRatingClickListener {
            viewBinding.vEvaTeaRatingBar.rating = it
            viewBinding.vEvaTeaRatingTv.text = viewModel.getRatingDesc(it)
        }
        counterView = viewBinding.vEvaTeaRatingTv
        // 评价多选列表
        val layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        viewBinding.vEvaTeaLabelRv.layoutManager = layoutManager
        // 评价标签适配器
        adapter = RAdapter()
        // On each label toggle, the tapped row is redrawn. Every EvaluateLabelResult in the
        // adapter is then passed, in list order, with the selected positions to submitComment.
        val binder = EvaluateLabelViewBinder { position, selectedPositions ->
            adapter?.notifyItemChanged(position)
            val selectedLabels = ArrayList<EvaluateLabelResult>()
            adapter?.items?.forEach {
                if (it is EvaluateLabelResult) {
                    selectedLabels.add(it)
                }
            }
            submitComment(
                commentEditText = viewBinding.vEvaTeaInputEt,
                sourceBinderList = selectedPositions,
                selectedLabels = selectedLabels
            )
        }
        adapter?.register(EvaluateLabelResult::class.java, binder)
        labelBinder = binder
        viewBinding.vEvaTeaLabelRv.adapter = adapter
        viewBinding.vEvaTeaLabelRv.addItemDecoration(
            ItemDecoration(
                0, 0, dipToPxInt(10), dipToPxInt(10)
            )
        )
        // 评价内容输入框
        setupKeyboardListeners(viewBinding.vEvaTeaInputEt)
        // 匿名说明修改颜色
        with(viewBinding.vEvaTeaAnonymousTv){
            // Bolds the anonymous name inside the intro text, then greys the hidden-avatar phrase
            // in the same spannable.
            val spannableString = SpannableString(getString(R.string.chat_anonymous_evaluation_intro))
                .setStyleSpan(getResString(R.string.chat_anonymous_name), Typeface.BOLD)
            val keyword = getString(R.string.chat_anonsmous_will_hide_avatar_and_name)
            text = spannableString.setForegroundColorSpan(keyword, getResColor(R.color.c_999999))
        }
        // 提交按钮
        viewBinding.vEvaTeaSubmitBtn.setOnClick {
            // Input made only of whitespace counts as empty and blocks submission with a toast.
            val content = viewBinding.vEvaTeaInputEt.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(getString(R.string.chat_evaluation_not_none))
                return@setOnClick
            }
            // The rating is truncated to a whole-number string, so 4.5 becomes "4"; anonymity is
            // sent as "1" or "0".
            viewModel.submit(
                this,
                content,
                viewBinding.vEvaTeaRatingBar.rating.toInt().toString(),
                if (viewBinding.vEvaTeaAnonymousCb.isChecked)"1" else "0"
            ) {
                submitEvaluation()
            }
        }
    }

    /**
     * 键盘状态监听
     */
    private fun setupKeyboardListeners(commentEditText: EditText?) {
        commentEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                KeyboardUtils.showSoftInput(commentEditText)
            } else {
                KeyboardUtils.hideSoftInput(commentEditText)
            }
        }
        // Scrolls the form up by 85dp whenever the keyboard opens, so the input stays in view; a
        // height of 0 does nothing.
        KeyboardUtils.registerSoftInputChangedListener(window) { height ->
            if (height > 0) {
                viewBinding.vEvaTeaScrollView.scrollBy(0, dipToPxInt(85))
            }
        }
    }

    /**
     * 根据所选标签更新评价内容
     */
    private fun submitComment(
        commentEditText: EditText, sourceBinderList: List<Int>, selectedLabels: List<EvaluateLabelResult>
    ) {
        // The view model merges the typed text with the label selection, and the box is reset to
        // its result.
        val comment = commentEditText.text.toString()
        viewModel.updateSelectedLabels(comment, sourceBinderList, selectedLabels)
        commentEditText.setText(viewModel.getCommentText())
    }

    /**
     * 提交评价成功
     */
    private fun submitEvaluation() {
        viewModel.clearDraft()
        // Emptying the box makes the blank check in onDestroy skip saving a draft after a
        // successful submit.
        viewBinding.vEvaTeaInputEt.setText("")
        val resultIntent = Intent().apply {
            // Callers read the truncated integer rating under RATING_SCORE.
            this.putExtra("RATING_SCORE", viewBinding.vEvaTeaRatingBar.rating.toInt())
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A draft is saved only for non-blank text; the rating is stored with it, and saveDraft is
        // called after both values are set.
        if (!viewBinding.vEvaTeaInputEt.text.isNullOrBlank()) {
            ToastUtils.show("当前评论已保存为草稿")
            viewModel.saveDraftRating(viewBinding.vEvaTeaRatingBar.rating)
            viewModel.saveDraftComment(viewBinding.vEvaTeaInputEt.text.toString())
            viewModel.saveDraft()
        }
        // Removes the window keyboard listener added in setupKeyboardListeners.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }
}
