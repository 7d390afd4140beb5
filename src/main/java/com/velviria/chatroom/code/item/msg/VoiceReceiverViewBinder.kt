/*
 * Binds an incoming voice message. The play state picks the icon drawable and may start its
 * animation, the duration fills the time label, and a tap on the voice area goes to the base
 * listener. Subclasses can override the two open drawable methods to change the icons.
 */
package com.velviria.chatroom.code.item.msg

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.setOnClick
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.widget.record.VoiceImageView

open class VoiceReceiverViewBinder(actionCallBack: BaseViewBinder.ItemActionListener):
    BaseViewBinder<TIMChatModel, VoiceReceiverViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindItem(holder, item)
        // The context is cast to Activity in order to format the duration string, so a
        // non-Activity context throws ClassCastException here.
        var activity = holder.itemView.context as Activity
        val soundElem = item.message.soundElem
        // Only the playing state starts the animation, while the idle state just sets a static
        // drawable.
        if (item.isPlaying) {
            holder.voiceImage.setImageResource(getLeftVoiceAnimRes())
            holder.voiceImage.startVoiceAnim()
        } else {
            holder.voiceImage.setImageResource(getRightVoiceAnimRes())
        }

        // The red dot is hidden on every bind.
        holder.redDot.visibility = View.GONE
        holder.voiceLayout.setOnClick {
            // layoutPosition is read when the tap happens, not at bind time. With a null listener
            // the tap does nothing.
            listener?.clickVoice(item, holder.layoutPosition)
        }
        holder.time.text = activity.getString(R.string.chat_voice_time_str, soundElem.duration.toString())
    }

    protected open fun getLeftVoiceAnimRes() = R.drawable.chat_voice_play_anim_left

    protected open fun getRightVoiceAnimRes() = R.drawable.chat_audio_animation_receiver_3

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflateReceiverItem(inflater, R.layout.chat_room_im_voice_receiver_item, parent)
        return BaseViewHolder(view)
    }

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val voiceImage = getView(R.id.btn_voice) as VoiceImageView
        val time = getView(R.id.time) as TextView
        val redDot: View = getView(R.id.redDot)
        val voiceLayout: View = getView(R.id.voiceLayout)
    }
}
