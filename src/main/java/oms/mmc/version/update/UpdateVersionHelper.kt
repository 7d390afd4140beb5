/*
 * Holds the shared install state for the update flow: the install permission flag, the in-progress
 * flag, the latest download progress and an optional progress listener. The constructor is private
 * and one instance is created lazily. The companion's accessors let the callback classes read and
 * write this private state on whatever helper they are given. The progress and result callbacks
 * update the fields through these accessors. The result path ends by calling startInstall, which
 * confirms install permission before opening the installer.
 */
package oms.mmc.version.update

import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileNotFoundException

internal class UpdateVersionHelper private constructor() {

    companion object {
        private val instance: UpdateVersionHelper by lazy {
            UpdateVersionHelper()
        }

        fun getProgress(compatUpdateHelper: UpdateVersionHelper): Float {
            return compatUpdateHelper.progress
        }

        fun getProgressListener(compatUpdateHelper: UpdateVersionHelper): ((isInstalling: Boolean, progress: Float) -> Unit)? {
            return compatUpdateHelper.progressListener
        }

        fun startInstall(compatUpdateHelper: UpdateVersionHelper, activity: FragmentActivity, downLoadPath: String, fileName: String) {
            compatUpdateHelper.installApk(activity, downLoadPath, fileName)
        }

        fun getInstallInProgress(compatUpdateHelper: UpdateVersionHelper): Boolean {
            return compatUpdateHelper.installInProgress
        }

        fun setProgress(compatUpdateHelper: UpdateVersionHelper, progress: Float) {
            compatUpdateHelper.progress = progress
        }

        fun setHasInstallPermission(compatUpdateHelper: UpdateVersionHelper, hasInstallPermission: Boolean) {
            compatUpdateHelper.hasInstallPermission = hasInstallPermission
        }

        fun setInstallInProgress(compatUpdateHelper: UpdateVersionHelper, installInProgress: Boolean) {
            compatUpdateHelper.installInProgress = installInProgress
        }
    }

    private var hasInstallPermission: Boolean = false

    private var installInProgress: Boolean = false

    private var progress: Float = 0f

    /**
     * Null means progress is not reported, so every caller checks it before invoking.
     */
    private var progressListener: ((isInstalling: Boolean, progress: Float) -> Unit)? = null

    private fun installApk(activity: FragmentActivity, downLoadPath: String, fileName: String) {
        // Installation runs only inside the permission callback, which may happen later, after the
        // settings screen returns.
        UpdateUtils.checkInstallApkPermission(activity) {
            try {
                // The APK is looked up as fileName inside the downLoadPath directory.
                UpdateUtils.installApk(activity, File(downLoadPath, fileName))
            } catch (e: FileNotFoundException) {
            }
        }
    }
}
