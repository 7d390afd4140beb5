package com.velviria.bountycommunity.helpticket

import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.bean.QuestionCommentSingleData

/**
 * 求助券：用求助券提的问题，服务器在问题的 label 里标上 [LABEL]
 */
object HelpTicket {

    const val LABEL = "help_ticket"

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
