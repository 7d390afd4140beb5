package com.melterio.sdk.audio

/** What the chat's audio is doing. */
enum class AudioState {
    IDLE, RECORDING, PLAYING
}
