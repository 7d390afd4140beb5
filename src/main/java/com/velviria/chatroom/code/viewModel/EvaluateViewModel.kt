package com.velviria.chatroom.code.viewModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import api.ApiUrls
import appcontext.AppContextProvider
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.EvaluateConfigResult
import com.velviria.chatroom.code.ui.teainfo.model.EvaluateLabelResult
import com.velviria.chatroom.tim.code.convert.TIMAskCommentModel
import com.velviria.chatroom.tim.code.convert.TIMServerEndModel
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fast.vm.BaseViewModel
import toast.ToastUtils

/**
 * The evaluation of a finished consult: the order (from a service-end card or an invitation to
 * evaluate), the form's labels and score words, the comment built from the ticked labels and the
 * user's own words, the draft kept per order, and sending it.
 */
class EvaluateViewModel : BaseViewModel() {

    private var orderId = ""
    private var teacherUid = ""
    private var teacherName = ""
    private var teacherAvatar = ""
    private var config = EvaluateConfigResult()

    /** The ticked labels' positions and texts, and what the user typed besides them. */
    private var selectedPositions = mutableListOf<Int>()
    private var labelTexts = listOf<String>()
    private var userText = ""

    private var draftRating = 5f
    private var draftComment = ""

    private val drafts by lazy {
        AppContextProvider.instance.context.getSharedPreferences("chat_evaluate_draft", Context.MODE_PRIVATE)
    }

    fun initData(intent: Intent) {
        val invite = intent.getSerializableExtra("CHAT_INVITE_COMMENT_DATA") as? TIMAskCommentModel
        val order = intent.getSerializableExtra("TIM_SERVER_CONSULT_ORDER_MODEL") as? TIMServerEndModel.ConsultOrder
        orderId = invite?.orderId?.takeIf { it.isNotEmpty() } ?: order?.orderId ?: order?.id ?: ""
        teacherUid = invite?.teacher?.userId.orEmpty()
        teacherName = invite?.teacher?.name.orEmpty()
        teacherAvatar = invite?.teacher?.avatar.orEmpty()
    }

    fun getTeacherName(): String = teacherName

    fun getTeacherAvatar(): String = teacherAvatar

    fun loadConfig(callback: (EvaluateConfigResult) -> Unit) {
        doUILaunch {
            val response = getHttpModel<HttpModel<EvaluateConfigResult>>(ApiUrls.evaluateConfigUrl())
            config = response.data?.data ?: return@doUILaunch
            callback(config)
        }
    }

    fun getRatingDesc(rating: Float): String = config.getRatingText(rating.toInt())

    /** The comment the ticked labels make, ahead of the user's own words. */
    private fun labelPrefix(texts: List<String>) = texts.joinToString("") { "$it，" }

    fun updateSelectedLabels(comment: String, positions: List<Int>, labels: List<EvaluateLabelResult>) {
        val prefix = labelPrefix(labelTexts)
        userText = if (comment.startsWith(prefix)) comment.removePrefix(prefix) else comment
        selectedPositions = positions.toMutableList()
        labelTexts = positions.mapNotNull { labels.getOrNull(it)?.text }
    }

    /** The comment to show: the draft's (fromDraft) or the one the labels and the user's words make. */
    fun getCommentText(fromDraft: Boolean = false): String =
        if (fromDraft) draftComment else labelPrefix(labelTexts) + userText

    fun getSelectedLabelPositions(): MutableList<Int> = selectedPositions

    fun getDraftRating(): Float = draftRating

    fun saveDraftRating(rating: Float) {
        draftRating = rating
    }

    fun saveDraftComment(comment: String) {
        draftComment = comment
    }

    fun loadDraft() {
        draftRating = drafts.getFloat("$orderId.rating", 5f)
        draftComment = drafts.getString("$orderId.comment", "").orEmpty()
        selectedPositions = drafts.getString("$orderId.labels", "").orEmpty().split(",").mapNotNull { it.toIntOrNull() }.toMutableList()
        labelTexts = selectedPositions.mapNotNull { config.label.getOrNull(it)?.text }
        val prefix = labelPrefix(labelTexts)
        userText = if (draftComment.startsWith(prefix)) draftComment.removePrefix(prefix) else draftComment
    }

    fun saveDraft() {
        drafts.edit().putFloat("$orderId.rating", draftRating).putString("$orderId.comment", draftComment)
            .putString("$orderId.labels", selectedPositions.joinToString(",")).apply()
    }

    fun clearDraft() {
        drafts.edit().remove("$orderId.rating").remove("$orderId.comment").remove("$orderId.labels").apply()
    }

    /** Sends the evaluation (score 1-5, anonymous "1" or "0"); onSuccess once the server took it. */
    fun submit(activity: Activity, content: String, score: String, anonymous: String, onSuccess: () -> Unit) {
        doUILaunch {
            val loading = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.chat_handling))
            val params = HttpParams()
            params.put("order_id", orderId)
            params.put("teacher_user_id", teacherUid)
            params.put("score", score)
            params.put("content", content)
            params.put("is_anonymous", anonymous)
            params.put("label_ids", selectedPositions.mapNotNull { config.label.getOrNull(it)?.id }.joinToString(","))
            val response = postHttpModel<HttpModel<Any>>(ApiUrls.submitEvaluateUrl(), params)
            loading.dismiss()
            if (response.isSuccessful && response.data?.code == 200) {
                onSuccess()
            } else {
                ToastUtils.show(response.data?.msg ?: response.msg)
            }
        }
    }
}
