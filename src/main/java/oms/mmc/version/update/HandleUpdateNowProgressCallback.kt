/*
 * Stores each download progress value on the helper, then reports it with the current install flag
 * to the listener, if one is set.
 */
package oms.mmc.version.update

internal class HandleUpdateNowProgressCallback(private val helper: UpdateVersionHelper) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        UpdateVersionHelper.setProgress(helper, progress)
        if (UpdateVersionHelper.getProgressListener(helper) != null) {
            UpdateVersionHelper.getProgressListener(helper)!!(UpdateVersionHelper.getInstallInProgress(helper), UpdateVersionHelper.getProgress(helper))
        }
    }
}
