/*
 * Hosts the pan setting screen: onCreate inflates a layout with R.id.container, places an
 * ElreVanPanSettingFragment in it, then applies the shared status bar and window setup.
 */
package com.wz.platform.elrevan.ui.activity

import android.os.Bundle

import com.wz.platform.elrevan.R
import com.wz.platform.elrevan.ui.fragment.ElreVanPanSettingFragment

import me.yokeyword.fragmentation.SupportActivity

import initializer.ActivityInitializer

class ElreVanPanSettingActivity : SupportActivity() {

    private fun setupFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.container, ElreVanPanSettingFragment())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pan_setting)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            setupFragment()
        }

        ActivityInitializer.setupStatusBar(this)
        ActivityInitializer.setupWindow(this)
    }
}
