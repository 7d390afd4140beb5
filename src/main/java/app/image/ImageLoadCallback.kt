package app.image

import android.graphics.Bitmap

/** The outcome of loading a picture as a Bitmap. */
interface ImageLoadCallback {
    fun onSuccess(bitmap: Bitmap)
    fun onFailure()
}
