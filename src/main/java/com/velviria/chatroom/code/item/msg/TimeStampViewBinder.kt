/*
 * Declares an empty RecyclerView holder class wrapping a single item view.
 */
package com.velviria.chatroom.code.item.msg

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TimeStampViewBinder {
    class ViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
