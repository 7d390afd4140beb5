package com.velviria.chatroom.code.item.msg

import android.view.View
import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * Only subclasses can construct it, with their item view.
 */
class `DangerousPromptViewBinder$BaseViewHolder` protected constructor(itemView: View) : BaseViewBinder.BaseViewHolder(itemView)
