/*
 * Binds a centred chat item showing a finished evaluation. After the base binding it sets the card
 * width, then fills the avatar, nickname, date, numeric score, rating bar and comment text from
 * the evaluation model found in the message's custom data.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.resources.dipToPxInt

import com.velviria.bountycommunity.view.WanZongRatingBar
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMCompleteEvaluationModel
import com.velviria.chatroom.util.ImageLoader

open class CompleteEvaluationViewBinder(actionCallBack: BaseViewBinder.ItemActionListener) : BaseViewBinder<TIMChatModel, CompleteEvaluationViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindBaseViewHolder(holder, item)

        // Applied before the model check, so even a payload of another type gets the 345 dp width.
        holder.evaluationLayout.layoutParams?.width = 345.dipToPxInt()

        val model = item.customModel?.realData as? TIMCompleteEvaluationModel ?: return

        ImageLoader.loadImage(holder.avatarView, model.avatar)
        holder.nicknameView.text = model.nickname
        holder.dateView.text = model.createdAt
        // The rating string is parsed for both views and falls back to 0 when it is not a number:
        // "4.5" shows 4.5, "5" shows 5.0, and "n/a" shows 0.0 with a zero rating on the bar.
        holder.rankView.text = (model.rating.toFloatOrNull() ?: 0f).toString()
        holder.ratingBar.rating = model.rating.toFloatOrNull() ?: 0f

        holder.contentView.text = model.content
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = BaseViewHolder(inflateCenterItem(inflater, R.layout.chat_room_im_complete_evaluation_item, parent))

    class BaseViewHolder constructor(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val evaluationLayout = findView<ConstraintLayout>(R.id.vCompleteEvaluationL)
        val avatarView = findView<ImageView>(R.id.vAvatar)
        val nicknameView = findView<TextView>(R.id.vNickname)
        val dateView = findView<TextView>(R.id.vDate)

        val rankView = findView<TextView>(R.id.vRank)
        val ratingBar = findView<WanZongRatingBar>(R.id.vScoreRatingBar)

        val contentView = findView<TextView>(R.id.vContent)
    }
}
