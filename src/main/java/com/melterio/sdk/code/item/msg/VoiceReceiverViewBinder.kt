package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.common.setClickAction
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.VoiceMsgModel

/** A voice message: its length, and whether it plays; a tap plays or stops it. */
open class VoiceReceiverViewBinder(actionCallBack: BaseViewBinder.ClickCallbacks) :
    BaseViewBinder<VoiceMsgModel, BaseViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateReceiver(inflater, R.layout.chat_im_voice_receiver_item, parent))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: VoiceMsgModel) {
        bindAvatar(holder, item)
        val voice = holder.getView<TextView>(R.id.voice)
        val seconds = item.media?.duration ?: 0
        voice.text = holder.getString(if (item.playIng) R.string.chat_voice_playing else R.string.chat_voice_length, seconds)
        voice.setClickAction { listener?.onVoiceClick(item) }
    }
}
