package player.kit.audio.media.info

import com.velviria.audioplayer.ijkplayer.param.PlayerStatusEnum
import media.audio.player.core.model.MediaOption

/** What a player reports: the state it went into (or an error) with the media it holds. */
class MediaPlayInfo private constructor(val status: PlayerStatusEnum?, val mediaOption: MediaOption?) {

    val isError: Boolean get() = status == null

    fun isPlaying(): Boolean = status == PlayerStatusEnum.STARTED

    fun isStopped(): Boolean = status == PlayerStatusEnum.STOPPED || status == PlayerStatusEnum.COMPLETED || isError

    /** The media is set and being prepared, not yet playing. */
    fun isLoading(): Boolean = status == PlayerStatusEnum.INITIALIZED || status == PlayerStatusEnum.PREPARED

    companion object {
        @JvmStatic fun error(option: MediaOption?) = MediaPlayInfo(null, option)
        @JvmStatic fun initialized(option: MediaOption?) = MediaPlayInfo(PlayerStatusEnum.INITIALIZED, option)
        @JvmStatic fun prepared(option: MediaOption?) = MediaPlayInfo(PlayerStatusEnum.PREPARED, option)
        @JvmStatic fun started(option: MediaOption?) = MediaPlayInfo(PlayerStatusEnum.STARTED, option)
        @JvmStatic fun paused(option: MediaOption?) = MediaPlayInfo(PlayerStatusEnum.PAUSED, option)
        @JvmStatic fun stopped(option: MediaOption?) = MediaPlayInfo(PlayerStatusEnum.STOPPED, option)
        @JvmStatic fun completed(option: MediaOption?) = MediaPlayInfo(PlayerStatusEnum.COMPLETED, option)
    }
}
