package com.velviria.chatroom.code.ui.teainfo.item

import android.view.View
import com.velviria.chatroom.code.item.base.RViewHolder

class TitleViewBinder {

    /**
     * The holder passes its item view to RViewHolder.
     */
    class ViewHolder protected constructor(itemView: View) : RViewHolder(itemView)

}
