/*
 * Hosts two ChooseCompassFragment pages in a pager; the second gets a "type" argument of
 * ChooseCompassViewModel.TYPE_BACKGROUND. initPagerConfig sets the layout, the top bar style and a
 * default index of 1. addPagerItems supplies the pages. initView then loads the banner and applies
 * any tab asked for by the launching intent. Leaving with back sets result 10091 for the caller
 * before the normal back handling runs.
 */
package com.wz.platform.compass.modules.smart.ui.activity

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.compass.R
import com.wz.platform.compass.modules.smart.ui.fragment.ChooseCompassFragment
import com.wz.platform.compass.modules.smart.viewmodel.ChooseCompassViewModel
import com.wz.platform.compass.ui.view.FslpBannerView
import pager.PagerItem
import pagerconfig.PagerConfig
import initializer.ActivityInitializer
import app.account.ArchiveTopBarHelper

@StabilityInferred(parameters = 1)
@Route(path = "/compass/my_compasses")
class ChooseCompassActivity : BaseWzPagerActivity() {

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_choose_compass)

        ArchiveTopBarHelper.applyTopBarStyle(config)
        // Keep this index within the two pages added in addPagerItems.
        config.setDefaultIndex(1)
    }

    override fun addPagerItems(pages: MutableList<PagerItem>) {
        pages.add(PagerItem(ChooseCompassFragment(), "罗盘", 1L))
        pages.add(PagerItem(ChooseCompassFragment().apply {
            arguments = Bundle().apply { putInt("type", ChooseCompassViewModel.TYPE_BACKGROUND) }
        }, "背景", 2L))
    }

    override fun initView() {
        super.initView()
        setupBanner()
        selectInitialTab()
    }

    private fun setupBanner() {
        findViewById<FslpBannerView>(R.id.vBannerChangeBtn).loadBanner(
            this,
            "new_huawei_bottomBanner"
        )
    }

    private fun selectInitialTab() {
        // A missing extras bundle or missing key both give 0.
        val index = intent.extras?.getInt("tabIndex", 0) ?: 0
        // Zero means keep the default page, so the intent can only move away from it. With two
        // pages, an index of 1 is applied without animation and 2 or more is ignored.
        if (index != 0 && index < (getPagerItems()?.size ?: 0)) {
            getViewPager()?.setCurrentItem(index, false)
        }
    }

    override fun onBackPressedSupport() {
        setResult(10091)
        super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.initialize(this)
    }

}
