/*
 * Restyles the inherited ElreVanHePanVellaVexActivity: archive info and the top-bar back action
 * are switched off, custom back and share icons go into the pager config, and after the shared
 * top-bar style is applied the right container is hidden and both tab buttons get the switch
 * background.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import android.view.View
import android.widget.RadioButton
import com.wz.platform.elrevan.ui.activity.ElreVanHePanVellaVexActivity
import oms.mmc.fortunetelling.fate.elrevan.R
import pagerconfig.PagerConfig
import app.login.TopBarStyler

class ZwElreVanHePanVellaVexActivity : ElreVanHePanVellaVexActivity() {
    override fun showArchiveInfo(): Boolean {
        return false
    }

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setBackIconRes(R.drawable.zw_hepan_ic_back)
        config.setRightIconRes(R.drawable.zw_hepan_ic_share)
    }

    override fun isTopBarBackEnabled(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()

        // 应用顶部栏样式
        TopBarStyler.applyTopBarStyle(getTopBarView())

        // Because this runs after applyTopBarStyle, the hide takes effect over whatever that call
        // sets on the right container.
        getTopBarView()?.rightContainer?.visibility = View.GONE

        val rbContract = findViewById<RadioButton>(R.id.rb_contract)
        val rbMarriage = findViewById<RadioButton>(R.id.rb_marriage)
        // Both radio buttons are expected in the inherited layout; a missing id would make these
        // calls throw.
        rbContract.setBackgroundResource(R.drawable.zw_tab_switch_bg)
        rbMarriage.setBackgroundResource(R.drawable.zw_tab_switch_bg)
    }
}
