package com.velviria.chatroom.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.drakeet.multitype.ItemViewBinder
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.base.RViewHolder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.util.ActionHandler
import com.velviria.chatroom.util.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base of the chat room's message rows. A row of the other side, of the user, or of the history
 * list wraps its content layout in the matching base item (avatar, dangerous-content prompt, and
 * for history the sender's name and the date); centre rows (notices, cards) stand alone. Taps go
 * to the page's ItemActionListener.
 */
abstract class BaseViewBinder<T, VH : BaseViewBinder.BaseViewHolder>(val listener: ItemActionListener?) :
    ItemViewBinder<T, VH>() {

    interface ItemActionListener {
        /** The avatar of a message's sender was tapped. */
        fun onSenderClick(otherUid: String)

        /** Any other tap on a row (opening an image, a card, a link). */
        fun onHistoryClick()

        /** A voice message was tapped: play it, or stop it if it plays. */
        fun clickVoice(model: TIMChatModel, position: Int)

        fun getMessageActions(): ActionHandler
    }

    open class BaseViewHolder(itemView: View) : RViewHolder(itemView) {
        fun getView(id: Int): View = findView(id)
    }

    protected fun inflateSenderItem(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup): View =
        inflateWrapped(inflater, R.layout.chat_room_base_im_sender_item, layout, parent)

    protected fun inflateReceiverItem(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup): View =
        inflateWrapped(inflater, R.layout.chat_room_base_im_receiver_item, layout, parent)

    protected fun inflateHistoryItem(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup): View =
        inflateWrapped(inflater, R.layout.chat_room_base_im_history_item, layout, parent)

    protected fun inflateCenterItem(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup): View =
        inflater.inflate(layout, parent, false)

    protected fun inflatePromptItem(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup): View =
        inflater.inflate(layout, parent, false)

    protected fun inflateContentItem(inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup): View =
        inflater.inflate(layout, parent, false)

    private fun inflateWrapped(inflater: LayoutInflater, @LayoutRes base: Int, @LayoutRes layout: Int, parent: ViewGroup): View {
        val root = inflater.inflate(base, parent, false)
        val stub = root.findViewById<ViewStub>(R.id.content_layout)
        stub.layoutResource = layout
        stub.inflate()
        return root
    }

    /** What every message row shows: the prompt under content flagged as dangerous. */
    open fun bindBaseViewHolder(holder: VH, item: T) {
        val model = item as? TIMChatModel ?: return
        val prompt = holder.itemView.findViewById<TextView>(R.id.dangerous_prompt) ?: return
        prompt.visibility = if (model.cloudCustomModel?.isDangerous == true) View.VISIBLE else View.GONE
    }

    /** A row with a sender: the base, then the sender's avatar (tap: onSenderClick), name and date. */
    open fun bindItem(holder: VH, item: T) {
        bindBaseViewHolder(holder, item)
        val model = item as? TIMChatModel ?: return
        val message = model.message
        holder.itemView.findViewById<ImageView>(R.id.vUserAvatar)?.let { avatar ->
            ImageLoader.loadImage(avatar, message.faceUrl)
            avatar.setOnClickListener { listener?.onSenderClick(message.sender ?: "") }
        }
        holder.itemView.findViewById<TextView>(R.id.vUserNickName)?.text = message.nickName ?: ""
        holder.itemView.findViewById<TextView>(R.id.vMsgDate)?.text =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(message.timestamp * 1000))
    }
}
