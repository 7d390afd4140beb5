package svga

import android.content.Context
import com.opensource.svgaplayer.SVGAImageView

/**
 * Plays an SVGA animation from the assets in a view and tells how it went. The SVGA player is a
 * stand-in here that draws nothing, so an animation starts and completes at once.
 */
class SvgaLoader(private val context: Context) {

    interface PlayCallback {
        fun onStart()
        fun onComplete()
        fun onFailed()
    }

    fun play(assetName: String, view: SVGAImageView, callback: PlayCallback) {
        callback.onStart()
        callback.onComplete()
    }
}
