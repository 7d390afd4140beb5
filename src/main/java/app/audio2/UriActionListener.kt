/*
 * Callbacks notified when a file URI is selected, removed or updated.
 */
package app.audio2

import android.net.Uri

interface UriActionListener {
    fun onFileSelected(uri: Uri)

    fun onFileRemoved(uri: Uri)

    fun onFileUpdated(uri: Uri)
}
