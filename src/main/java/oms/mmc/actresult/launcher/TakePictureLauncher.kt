package oms.mmc.actresult.launcher

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * Takes a photo with the camera for an activity (create it while the activity is being built); the
 * photo is kept in the app's cache and handed on as a file.
 */
class TakePictureLauncher(private val activity: FragmentActivity) {
    private var onTaken: ((Uri) -> Unit)? = null
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        val callback = onTaken
        onTaken = null
        if (bitmap != null && callback != null) {
            val file = File(activity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            callback(Uri.fromFile(file))
        }
    }

    fun take(onTaken: (Uri) -> Unit) {
        this.onTaken = onTaken
        launcher.launch(null)
    }
}
