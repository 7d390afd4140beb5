package com.velviria.chatroom.code.ui.chat.rv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The chat room's message list. Its items come newest first (TIMMsgManager), so it is laid out
 * from the bottom up: the newest message at the bottom, where "the end" is.
 */
class MessageRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    }

    fun scrollToEnd() {
        if ((adapter?.itemCount ?: 0) > 0) scrollToPosition(0)
    }

    fun smoothScrollToEnd() {
        if ((adapter?.itemCount ?: 0) > 0) smoothScrollToPosition(0)
    }
}
