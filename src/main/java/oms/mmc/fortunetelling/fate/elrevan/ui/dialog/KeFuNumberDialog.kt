/*
 * Shows a centered popup with a phone number read from remote config, keyed
 * ke_fu_phone_number_config.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import remoteconfig.RemoteConfig

class KeFuNumberDialog(context: FragmentActivity) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // Falls back to the built-in default when the key has no remote value.
        val number = RemoteConfig.getInstance().getString("ke_fu_phone_number_config", "4000000000")
        val tvNumber = findViewById<TextView>(R.id.tv_number)
        tvNumber.text = number
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_popup_layout_ke_fu

}
