package com.velviria.chatroom.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velviria.chatroom.util.DimenUtils

/** Space between the chat's messages, and under the newest one (the first item, at the bottom). */
class ChatItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = DimenUtils.dp2px(view.context, 10f)
        outRect.top = space
        if (parent.getChildAdapterPosition(view) == 0) outRect.bottom = space
    }
}
