package media

import android.net.Uri

/** How a sound played by the audio player went. */
interface PlaybackCallback {
    fun onStart(uri: Uri)
    fun onComplete(uri: Uri)
    fun onError(uri: Uri)
}
