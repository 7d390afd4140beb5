package oms.mmc.actresult.launcher

import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Asks for a runtime permission on behalf of an activity (create it while the activity is being
 * built). A granted permission runs the callback at once; otherwise the system asks the user, with
 * the reason shown alongside ("%s" in it stands for the permission's name), and the callback runs
 * only if the user grants it.
 */
class RequestPermissionLauncher(private val activity: FragmentActivity) {
    private var onGranted: (() -> Unit)? = null
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val callback = onGranted
        onGranted = null
        if (granted) callback?.invoke()
    }

    fun requestPermission(permission: String, reason: String? = null, onGranted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        this.onGranted = onGranted
        if (!reason.isNullOrEmpty()) {
            val label = runCatching {
                activity.packageManager.getPermissionInfo(permission, 0).loadLabel(activity.packageManager)
            }.getOrNull() ?: permission.substringAfterLast('.')
            Toast.makeText(activity, reason.replace("%s", label.toString()), Toast.LENGTH_LONG).show()
        }
        launcher.launch(permission)
    }
}
