/*
 * Reuses the smart compass fragment but keeps its extra layout hidden. When it sits in
 * ZwCompassIndexActivity, it requests permissions through that activity's launcher.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import androidx.core.view.isVisible
import com.wz.platform.compass.databinding.ActivitySmartCompassBinding
import com.wz.platform.compass.modules.smart.ui.fragment.SmartCompassFragment
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwCompassIndexActivity

class ZwCompassFragment : SmartCompassFragment() {
    override fun initViews() {
        super.initViews()
        (viewBinding as ActivitySmartCompassBinding).compassExtraLayout.isVisible = false

    }

    override fun refreshCompass(isFill: Boolean?) {
        // The base refresh runs first, and the layout is hidden again afterwards so it stays
        // hidden after every refresh.
        super.refreshCompass(isFill)

        (viewBinding as ActivitySmartCompassBinding).compassExtraLayout.isVisible = false
    }

    override fun getPermissionLauncher(): RequestPermissionLauncher? {
        val mActivity = _mActivity
        // Any other host falls back to the base launcher.
        return if(mActivity is ZwCompassIndexActivity){
            mActivity.permissionLauncher
        }else{
            super.getPermissionLauncher()
        }

    }
}
