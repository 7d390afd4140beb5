/*
 * Reuses the platform settings screen. It adds status bar setup after the base initialization and
 * top-bar styling after the base view setup. The cast in initView throws if viewBinding is not an
 * ActivityMineSettingBinding.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import com.wz.platform.home.databinding.ActivityMineSettingBinding
import com.wz.platform.home.ui.activity.MineSettingActivity
import initializer.ActivityInitializer
import app.login.TopBarStyler

class ZwMineSettingActivity : MineSettingActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupStatusBar(this)
    }

    override fun initView() {
        super.initView()
        val binding = viewBinding as ActivityMineSettingBinding
        TopBarStyler.applyTopBarStyle(binding.topBar)
    }
}
