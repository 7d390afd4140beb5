package app.assets

import android.content.Context
import java.io.InputStream

/** Opens a file of the app's assets. */
object AssetFile {
    /** [fileName] from the assets, in an AssetManager access mode (ACCESS_STREAMING and the like). */
    fun open(context: Context, fileName: String, accessMode: Int): InputStream =
        context.assets.open(fileName, accessMode)
}
