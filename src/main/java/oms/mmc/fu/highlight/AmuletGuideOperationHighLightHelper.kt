package oms.mmc.fu.highlight

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import oms.mmc.fu.R
import oms.mmc.fu.bean.AmuletDetailUserInfoBean
import oms.mmc.fu.utils.PreferenceHelper

/**
 * The detail page's first-time guide: the button to press next is brought to the front and a tip
 * says what it does, once per step (request, consecrate, bless) on this device.
 */
class AmuletGuideOperationHighLightHelper(private val activity: FragmentActivity) : DefaultLifecycleObserver {
    private var target: View? = null
    private var tip: Toast? = null

    fun refreshHighlightToTop(view: View?) {
        target = view
        view?.bringToFront()
    }

    /** The step for [user]'s amulet as it stands. */
    fun setGuideBean(user: AmuletDetailUserInfoBean?) {
        val user = user ?: return
        when {
            user.isQingFuStatus -> showOnce("guide_kaiguang", R.string.fy_guide_kaiguang)
            user.isKaiGuangStatus -> showOnce("guide_jiachi", R.string.fy_guide_jiachi)
        }
    }

    /** After the consecration: the blessing comes next. */
    fun showKaiguangGuide(user: AmuletDetailUserInfoBean?) {
        if (user != null) showOnce("guide_jiachi", R.string.fy_guide_jiachi)
    }

    fun startGuide() = showOnce("guide_qingfu", R.string.fy_guide_qingfu)

    private fun showOnce(key: String, text: Int) {
        if (target == null || !PreferenceHelper.getBoolean(activity, key)) return
        PreferenceHelper.putBoolean(activity, key, false)
        tip?.cancel()
        tip = Toast.makeText(activity, text, Toast.LENGTH_LONG).also { it.show() }
    }

    fun clean() {
        tip?.cancel()
        tip = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        clean()
        target = null
    }
}
