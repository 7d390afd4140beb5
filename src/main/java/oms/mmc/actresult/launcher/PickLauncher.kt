package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/** Picks a picture from the device for an activity (create it while the activity is being built). */
class PickLauncher(private val activity: FragmentActivity) {
    private var onPicked: ((Uri) -> Unit)? = null
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val callback = onPicked
        onPicked = null
        if (uri != null) callback?.invoke(uri)
    }

    fun pick(onPicked: (Uri) -> Unit) {
        this.onPicked = onPicked
        launcher.launch("image/*")
    }
}
