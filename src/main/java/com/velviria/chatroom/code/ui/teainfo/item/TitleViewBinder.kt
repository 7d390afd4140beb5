package com.velviria.chatroom.code.ui.teainfo.item

import com.velviria.chatroom.code.item.base.RViewHolder

class TitleViewBinder {

    /**
     * The holder passes null as its item view to RViewHolder.
     */
    class ViewHolder protected constructor() : RViewHolder(null)

}
