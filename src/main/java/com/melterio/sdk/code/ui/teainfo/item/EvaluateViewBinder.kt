/*
 * Renders one review (an EvaluateResult) as a list row. onCreateViewHolder inflates the row, and
 * the ViewHolder looks up its views once. onBindViewHolder then copies the avatar, nickname, rank,
 * date, body and teacher reply into those views. The optional constructor callback runs after
 * every bind, not on a tap.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.loadImage
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.widget.LingjiRatingBar

class EvaluateViewBinder(private var clickListener: (() -> Unit)? = null) :
    ItemViewBinder<EvaluateResult, EvaluateViewBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_evaluate_content_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, itemModel: EvaluateResult) {
        val context = holder.itemView.context
        loadImage(holder.avatarView, itemModel.avatar)
        holder.nicknameView.text = itemModel.nickname
        holder.ratingBar.rating = itemModel.rank
        holder.dateView.text = itemModel.createAt
        holder.contentView.text = itemModel.content
        // The reply string is formatted even when replyContent is empty; the next check then hides
        // the view, so that text never shows.
        holder.replyView.text =
            context.resources.getString(R.string.chat_teacher_replay, itemModel.replyContent)
        if (TextUtils.isEmpty(itemModel.replyContent)) {
            holder.replyView.visibility = View.GONE
        } else {
            holder.replyView.visibility = View.VISIBLE
        }
        (holder.getView(R.id.rank) as TextView).text = itemModel.rank.toString()

        // Notifies the owner every time an item is bound
        clickListener?.invoke()
    }

    /**
     * The view must be non-null; the !! throws when the holder is constructed otherwise.
     */
    class ViewHolder(view: View?) : RViewHolder(view!!) {
        val avatarView: ImageView = getView(R.id.user_avatar)
        val nicknameView: TextView = getView(R.id.user_nickname)
        val ratingBar: LingjiRatingBar = getView(R.id.score_rating_bar)
        val dateView: TextView = getView(R.id.date)
        val contentView: TextView = getView(R.id.content)
        val replyView: TextView = getView(R.id.reply)
    }


}
