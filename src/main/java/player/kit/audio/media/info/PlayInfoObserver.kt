package player.kit.audio.media.info

import io.reactivex.observers.DisposableObserver

/** Takes a player's reports ([onPlayInfoChanged], with whether the media is still loading) until disposed. */
abstract class PlayInfoObserver : DisposableObserver<MediaPlayInfo>() {

    abstract fun onPlayInfoChanged(mediaPlayInfo: MediaPlayInfo, isLoading: Boolean)

    override fun onNext(info: MediaPlayInfo) = onPlayInfoChanged(info, info.isLoading())

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
