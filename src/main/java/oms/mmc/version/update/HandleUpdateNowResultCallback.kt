/*
 * Handles the end of an update download by saving the result flag as install permission, clearing
 * the in-progress flag, notifying the listener, then starting installation.
 */
package oms.mmc.version.update

import androidx.fragment.app.FragmentActivity

internal class HandleUpdateNowResultCallback(private val helper: UpdateVersionHelper, private val activity: FragmentActivity, private val downLoadPath: String, private val fileName: String) : (Boolean) -> Unit {
    override fun invoke(isInstalling: Boolean) {
        UpdateVersionHelper.setHasInstallPermission(helper, isInstalling)
        // The flag is cleared before the listener is notified, so the listener sees false for
        // installing.
        UpdateVersionHelper.setInstallInProgress(helper, false)
        if (UpdateVersionHelper.getProgressListener(helper) != null) {
            UpdateVersionHelper.getProgressListener(helper)!!(UpdateVersionHelper.getInstallInProgress(helper), UpdateVersionHelper.getProgress(helper))
        }
        UpdateVersionHelper.startInstall(helper, activity, downLoadPath, fileName)
    }
}
