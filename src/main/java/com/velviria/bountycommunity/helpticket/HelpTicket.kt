package com.velviria.bountycommunity.helpticket

import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import com.google.gson.annotations.SerializedName
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.QuestionCommentSingleData
import com.velviria.bountycommunity.question.dialog.GetHelpTicketSucDialog
import com.velviria.bountycommunity.question.dialog.NoHelpTicketDialog
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.vm.util.CoroutineUtil
import user.UserManager

/**
 * 求助券：用求助券提的问题，服务器在问题的 label 里标上 [LABEL]
 */
object HelpTicket {

    const val LABEL = "help_ticket"

    /** 用户的求助券：持有张数，及上次查看后新得的张数 */
    data class Tickets(
        @SerializedName("count") val count: Int = 0,
        @SerializedName("new_count") val newCount: Int = 0
    )

    /**
     * 进入问答页时查看用户的求助券（仅登录用户）：新得了求助券时告诉用户（点开去提问）；
     * 一张也没有时引导用户去获取
     */
    fun attach(activity: FragmentActivity) {
        if (!UserManager.getInstance().isLogin) return
        CoroutineUtil.instance.doUILaunch {
            val params = HttpParams().apply { put("access_token", UserManager.getInstance().token.orEmpty()) }
            val tickets = getHttpModel<HttpModel<Tickets>>(ApiUrls.helpTicketUrl(), params).data?.data ?: return@doUILaunch
            if (activity.isFinishing) return@doUILaunch
            when {
                tickets.newCount > 0 -> GetHelpTicketSucDialog(activity).showDialog()
                tickets.count == 0 -> NoHelpTicketDialog(activity).showDialog()
            }
        }
    }

    /** 这个问题是否是用求助券提的 */
    fun isHelpTicket(label: String?): Boolean = label == LABEL

    /** 求助券问题里提问者给回答的评分：评过才显示 */
    fun bindRatingBar(activity: FragmentActivity?, comment: QuestionCommentSingleData, ratingBar: RatingBar) {
        if (activity == null || comment.rating <= 0f) {
            ratingBar.visibility = View.GONE
        } else {
            ratingBar.visibility = View.VISIBLE
            ratingBar.rating = comment.rating
        }
    }
}
