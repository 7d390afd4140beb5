package com.melterio.sdk.audio

/** Where an uploaded voice belongs. */
enum class AudioSourceTypeEnum(val code: String) {
    FREE_CHAT_ROOM("free_chat_room")
}
