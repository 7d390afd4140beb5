package com.velviria.chatroom.code.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import binder.BaseArchiveAdapter
import com.tencent.imsdk.v2.V2TIMConversation
import com.velviria.chatroom.R
import com.velviria.chatroom.tim.code.TIMMsgManager.Companion.getMessageSummary
import com.velviria.chatroom.util.ImageLoader
import oms.mmc.fast.multitype.RViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A row of the chat list: the other side's avatar and name, the last message (or the draft), its
 * time and the unread count. A tap opens the chat (onClick), a long press offers to delete it
 * (onLongClick).
 */
class ConversationListBinder(
    private val onClick: (V2TIMConversation) -> Unit,
    private val onLongClick: (V2TIMConversation) -> Unit
) : BaseArchiveAdapter<V2TIMConversation>() {

    override fun getLayoutId(): Int = R.layout.chat_room_conversation_list_item

    override fun onBindViewHolder(holder: RViewHolder, item: V2TIMConversation) {
        ImageLoader.loadImage(holder.getView<ImageView>(R.id.vConversationAvatar), item.faceUrl)
        holder.getView<TextView>(R.id.vConversationName).text = item.showName
        val draft = item.draftText.orEmpty()
        holder.getView<TextView>(R.id.vConversationMsg).text =
            if (draft.isNotEmpty()) holder.itemView.context.getString(R.string.chat_conversation_draft, draft)
            else item.lastMessage?.getMessageSummary().orEmpty()
        holder.getView<TextView>(R.id.vConversationTime).text = item.lastMessage?.let {
            SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(it.timestamp * 1000))
        }.orEmpty()
        val unread = holder.getView<TextView>(R.id.vConversationUnread)
        unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        unread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
        holder.itemView.setOnClickListener { onClick(item) }
        holder.itemView.setOnLongClickListener {
            onLongClick(item)
            true
        }
    }
}
