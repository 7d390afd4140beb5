/*
 * Shows a single CommonOrderFragment, chosen by the module name passed in the launching intent,
 * mounted in base_container, and forwards activity results to it.
 */
package com.wz.platform.home.ui.activity

import android.content.Intent
import com.wz.platform.base.util.StatusBarHelper
import com.wz.platform.home.R
import com.wz.platform.home.databinding.ActivityOrderPagerBinding
import com.wz.platform.home.ui.fragment.CommonOrderFragment
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.base.BaseFastActivity

class OrderPagerActivity : BaseFastActivity<ActivityOrderPagerBinding>() {
    private var currentFragment: SupportFragment? = null
    override fun createBinding(): ActivityOrderPagerBinding {
        return ActivityOrderPagerBinding.inflate(layoutInflater)
    }

    protected override fun initView() {
        StatusBarHelper.applyTransparentStatusBar(this)
        // A missing moduleName extra becomes an empty string rather than null.
        val orderFragment = CommonOrderFragment.newInstance(intent.getStringExtra("moduleName") ?: "")
        currentFragment = orderFragment
        // Assigning intent.extras replaces the whole arguments bundle. The fragment therefore sees
        // every extra of the launching intent, and any arguments newInstance stored beforehand are
        // dropped.
        orderFragment.arguments = intent.extras
        loadRootFragment(R.id.base_container, orderFragment)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to this activity are passed on to the fragment. Before initView has
        // run, currentFragment is null and only the base class sees the result.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
