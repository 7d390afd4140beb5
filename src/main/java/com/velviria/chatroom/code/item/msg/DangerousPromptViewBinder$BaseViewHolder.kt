package com.velviria.chatroom.code.item.msg

import com.velviria.chatroom.code.item.BaseViewBinder

/**
 * Only subclasses can construct it, and null is passed as the item view.
 */
class `DangerousPromptViewBinder$BaseViewHolder` protected constructor() : BaseViewBinder.BaseViewHolder(null)
