package com.velviria.chatroom.code.ui.chat.model

import java.io.Serializable

/** One "guess what you want to ask" topic offered in the chat. */
data class ChatRecommendTopicModel(val id: String? = null, val content: String? = null) : Serializable
