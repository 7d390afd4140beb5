package com.velviria.audioplayer.ijkplayer.param

/** 媒体播放器的状态 */
enum class PlayerStatusEnum {
    IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED
}
