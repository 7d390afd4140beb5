/*
 * Base for chat-message item binders: it builds each row from a shared receiver or sender bubble
 * layout and puts a per-message content layout into that bubble's ViewStub. bindAvatar loads the
 * sender's avatar into the holder. A tap on a teacher's avatar goes to the optional ClickCallbacks
 * listener, which also declares the voice, recommendation and link callbacks. Holders extend
 * BaseViewHolder, which looks up the same avatar ids in both bubble layouts.
 */
package com.melterio.sdk.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import app.common.loadImage
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsg

abstract class BaseViewBinder<T: IMBaseModel, VH: BaseViewBinder.BaseViewHolder>(val listener: BaseViewBinder.ClickCallbacks? = null): ItemViewBinder<T, VH>() {

    // Inflates the receiver bubble and fills its content stub with layoutRes
    fun inflateReceiver(inflater: LayoutInflater, layoutRes: Int, parent:ViewGroup): View {
        val child = inflater.inflate(R.layout.chat_base_im_receiver_item, parent, false)
        val contentLayout = child.findViewById<ViewStub>(R.id.content_layout)
        // The layout resource must be set before inflate(), and a ViewStub can be inflated only
        // once, so every call first inflates a new bubble.
        contentLayout.layoutResource = layoutRes
        contentLayout.inflate()
        return child
    }

    // Inflates the sender bubble and fills its content stub with layoutRes
    fun inflateSender(inflater: LayoutInflater, layoutRes: Int, parent:ViewGroup): View {
        val child = inflater.inflate(R.layout.chat_base_im_sender_item, parent, false)
        val contentLayout = child.findViewById<ViewStub>(R.id.content_layout)
        contentLayout.layoutResource = layoutRes
        contentLayout.inflate()
        return child
    }

    open fun bindAvatar(helper: VH, item: T) {
        // A message with no fromUser returns here, so no image is loaded and no click handler is
        // set.
        val user = item.fromUser ?: return
        loadImage(helper.avatar, user.avatar)
        helper.avatar?.setClickAction{
            // Only teacher avatars reach the listener; taps on other users' avatars do nothing.
            if (user.isTeacher) {
                listener?.onTeacherClick(user.id!!)
            }
        }
    }

    open class BaseViewHolder(itemView: View) : RViewHolder(itemView) {

        /**
         * Nullable, so bindAvatar's ?. call skips the click handler when the holder has no avatar
         * view.
         */
        val avatar: ImageView? = getView(R.id.user_avatar)
        private val avatarWear: ImageView? = getView(R.id.user_avatar_wear)

    }

    interface ClickCallbacks{
        fun onTeacherClick(id:String)
        fun onVoiceClick(voice: VoiceMsgModel)
        fun onRecommendClick(msgData: RecommendServerMsg)
        fun onLinkClick(url: String?)
    }
}
