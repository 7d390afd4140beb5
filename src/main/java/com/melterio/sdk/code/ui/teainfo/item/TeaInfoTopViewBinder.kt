/*
 * Binds a profile header from a User: back button, avatar, name, fan, answer and score counts, a
 * "good at" line, and an optional job title and work year. Each bind sets every one of these
 * views, including clearing or hiding the empty ones, so a recycled header keeps no earlier
 * values.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.loadImage
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.User
import statusbar.StatusBarUtil

class TeaInfoTopViewBinder : ItemViewBinder<User, TeaInfoTopViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_tea_info_top_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: User) {
        // The cast needs an Activity context, and the back button finishes that activity.
        val context = holder.itemView.context as Activity

        StatusBarUtil.fitStatusBar(context, holder.backView)
        holder.backView.setClickAction { context.finish() }
        loadImage(holder.avatarView, item.avatar)
        holder.nameView.text = item.nickname
        // Counts are shown as their plain toString output, with no formatting.
        holder.fansView.text = item.fansCount.toString()
        holder.serversView.text = item.answerCount.toString()
        holder.scoreView.text = item.score.toString()

        // Tags are shown without the list brackets, separated by "/"
        val tags = item.tags?.toString() ?: ""
        if (TextUtils.isEmpty(tags)) {
            holder.goodAtView.text = ""
        } else {
            // For a list printed as "[a, b]", substring(1, length - 1) drops the brackets and the
            // comma becomes "/", giving "a/ b" because the space is kept. personalitySign follows
            // on a new line, the result fills the chat_good_at format string, and the outer
            // whitespace is trimmed.
            holder.goodAtView.text = holder.getString(
                R.string.chat_good_at,
                *arrayOf(
                    "${tags.substring(1, tags.length - 1).replace(",", "/")}\n${item.personalitySign}"
                )
            ).trim()
        }

        // Visibility is set in both branches because a recycled view may have been hidden by an
        // earlier bind.
        if (item.jobTitle.isNullOrEmpty()) {
            holder.jobTitleView.visibility = View.GONE
        } else {
            holder.jobTitleView.visibility = View.VISIBLE
            holder.jobTitleView.text = item.jobTitle
        }

        if (item.workYear.isNullOrEmpty()) {
            holder.workYearView.visibility = View.GONE
        } else {
            holder.workYearView.visibility = View.VISIBLE
            holder.workYearView.text = item.workYear
        }

    }

    class ViewHolder(
        itemView: View
    ) : RViewHolder(itemView) {
        val backView: ImageView = getView(R.id.iv_back)
        val avatarView: ImageView = getView(R.id.iv_avatar)
        val nameView: TextView = getView(R.id.tv_name)
        private val consultView: TextView = getView(R.id.tv_consult)
        val jobTitleView: TextView = getView(R.id.tv_job_title)
        val workYearView: TextView = getView(R.id.tv_work_year)
        val fansView: TextView = getView(R.id.tv_fans)
        val serversView: TextView = getView(R.id.tv_servers)
        val scoreView: TextView = getView(R.id.tv_score)
        val goodAtView: TextView = getView(R.id.tv_good_at)
        private val descView: TextView = getView(R.id.tv_desc)

    }
}
