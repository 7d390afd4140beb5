package media.audio.player.core.model

import media.audio.player.core.source.MediaDataSource

/**
 * How a player plays [dataSource]: request headers and player options of a url, volumes, looping,
 * and the percent to start from ([seekProgress]).
 */
class MediaOption private constructor(builder: Builder) {
    val dataSource: MediaDataSource = builder.dataSource
    val headers: Map<String, String>? = builder.headers
    val options: Map<String, Any>? = builder.options
    val leftVolume: Float = builder.leftVolume
    val rightVolume: Float = builder.rightVolume
    val looping: Boolean = builder.looping
    val seekProgress: Int = builder.progress

    class Builder(internal val dataSource: MediaDataSource) {
        internal var headers: Map<String, String>? = null
        internal var options: Map<String, Any>? = null
        internal var leftVolume = 1f
        internal var rightVolume = 1f
        internal var looping = false
        internal var progress = 0

        fun headers(headers: Map<String, String>?) = apply { this.headers = headers }

        fun options(options: Map<String, Any>?) = apply { this.options = options }

        fun volume(left: Float, right: Float) = apply { leftVolume = left; rightVolume = right }

        fun looping(looping: Boolean) = apply { this.looping = looping }

        fun progress(progress: Int) = apply { this.progress = progress }

        fun build() = MediaOption(this)
    }
}
