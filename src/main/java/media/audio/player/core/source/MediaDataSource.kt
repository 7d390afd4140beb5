package media.audio.player.core.source

import android.content.res.AssetFileDescriptor
import android.net.Uri
import com.velviria.audioplayer.ijkplayer.data.StringWithExtraPramsDataSource
import java.io.FileDescriptor

/**
 * What a player plays: a url or file [Uri], an asset or file descriptor (with the id of the voice it
 * holds), or a url with extra parameters. [source] holds it.
 */
class MediaDataSource private constructor(val voiceId: String?, value: Any) {

    /** The playable value itself ([getValue]). */
    class Source(private val value: Any) {
        fun getValue(): Any = value
    }

    val source: Source? = Source(value)

    constructor(uri: Uri) : this(null, uri)

    constructor(voiceId: String?, fileDescriptor: AssetFileDescriptor) : this(voiceId, fileDescriptor as Any)

    constructor(voiceId: String?, fileDescriptor: FileDescriptor) : this(voiceId, fileDescriptor as Any)

    constructor(dataSource: StringWithExtraPramsDataSource) : this(null, dataSource as Any)
}
