package media.audio.player.core.helper

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import com.velviria.audioplayer.ijkplayer.data.StringWithExtraPramsDataSource
import media.audio.player.core.source.MediaDataSource
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.FileDescriptor

/** Hands a [MediaDataSource] to a player in the form the player takes it. */
class MediaDataSourceSetter(private val context: Context) {

    fun setDataSource(player: IMediaPlayer, source: MediaDataSource.Source, headers: Map<String, String>?, options: Map<String, Any>?) {
        if (player is IjkMediaPlayer) {
            options?.forEach { (name, value) -> player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, name, value.toString()) }
        }
        when (val value = source.getValue()) {
            is Uri -> player.setDataSource(context, value, headers)
            is AssetFileDescriptor -> player.setDataSource(value.fileDescriptor, value.startOffset, value.length)
            is FileDescriptor -> player.setDataSource(value)
            is StringWithExtraPramsDataSource -> player.setDataSource(context, Uri.parse(value.mediaUrl), headers)
            else -> throw IllegalArgumentException("Unsupported media source: $value")
        }
    }
}
