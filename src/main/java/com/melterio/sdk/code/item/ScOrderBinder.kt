/*
 * Binds a NormalQuickInfoModel to the shared RViewHolder. Views are found by id on each bind
 * rather than kept in fields. The row shows the answering user's name and avatar, the ask time,
 * the question text and a status label. A click is passed to MelteRioSdk.listener's onQuickInfo,
 * and when the listener is null the safe call makes the click do nothing.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.common.loadImage
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.NormalQuickInfoModel

class ScOrderBinder(val activity: Activity) :
    ItemViewBinder<NormalQuickInfoModel, RViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder {
        //Inflate the layout, initialize the View
        val view = inflater.inflate(R.layout.chat_sc_order_list_item, parent, false)
        return RViewHolder(view)
    }

    override fun onBindViewHolder(holder: RViewHolder, item: NormalQuickInfoModel) {
        //绑定数据
        holder.setText(R.id.tv_name, item.getAnswerUser().getNickname())
        // The view with id user_avatar must be an ImageView, or the cast throws
        // ClassCastException.
        loadImage(holder.getView(R.id.user_avatar) as ImageView, item.getAnswerUser().getAvatar())
        holder.setText(R.id.timeTv, item.getAskTimeFormat())
        holder.setText(R.id.contentTv, item.getAskText())
        // Status 1, 2 and 3 map to waiting, answered and overdue strings, so status 2 shows
        // chat_have_answer. Any other value clears the label, so a reused row never shows a stale
        // status.
        when (item.getStatus()) {
            1 -> holder.setText(R.id.stateTv, activity.getString(R.string.chat_wait_answer))
            2 -> holder.setText(R.id.stateTv, activity.getString(R.string.chat_have_answer))
            3 -> holder.setText(R.id.stateTv, activity.getString(R.string.chat_be_overdue))
            else -> holder.setText(R.id.stateTv, "")
        }

        holder.itemView.setClickAction {
            MelteRioSdk.listener?.onQuickInfo(activity, item)
        }
    }
}
