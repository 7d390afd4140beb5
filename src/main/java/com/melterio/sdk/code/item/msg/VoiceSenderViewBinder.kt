/*
 * Sender-side voice chat item: playback binding and callbacks come from VoiceReceiverViewBinder,
 * and this subclass differs only in inflating the sender voice layout through inflateSender for
 * its BaseViewHolder.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

class VoiceSenderViewBinder(actionCallBack: BaseViewBinder.ClickCallbacks) :
    VoiceReceiverViewBinder(actionCallBack) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            inflateSender(
                inflater,
                R.layout.chat_im_voice_sender_item, parent
            )
        )
    }
}
