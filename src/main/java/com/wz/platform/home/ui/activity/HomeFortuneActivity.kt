/*
 * Hosts a four-tab pager with today's and tomorrow's daily fortune, followed by month and year
 * fortune pages picked by app id, under a header showing the current contact archive's name and
 * gender avatar. On view ready, the first tab comes from the "tabIndex" extra and the archive from
 * the "archive" extra or the manager's selected archive. Tapping the avatar or name opens archive
 * selection, and the returned archive is pushed to each attached tab fragment according to its
 * type. The shared recordId field ties the shown archive to the selection request, and each page
 * change sends a tracking event keyed by tab position.
 */
package com.wz.platform.home.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.region2.ContactArchiveManager
import com.wz.platform.archive.R.drawable.archive_avatar_female
import com.wz.platform.archive.R.drawable.archive_avatar_male
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.R.color.base_color_f5
import com.wz.platform.base.ui.activity.BaseWzPagerActivity
import com.wz.platform.bazi.ui.fragment.BaZiFortuneMonthFragment
import com.wz.platform.bazi.ui.fragment.BaZiFortuneYearFragment
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanBaseNeedPayFragment
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment
import com.wz.platform.home.R
import com.wz.platform.home.ui.fragment.CommonConfigAdFragment
import com.wz.platform.home.ui.fragment.HomeDailyFortuneFragment
import com.wz.platform.home.util.HomeIntentHelper
import com.wz.platform.elrevan.base.BaseWithNeedPayArchiveFragment
import com.wz.platform.elrevan.ui.fragment.ElreVanFortuneMonthFragment
import com.wz.platform.elrevan.ui.fragment.ElreVanFortuneYearFragment
import app.config.AppConfigHolder
import initializer.ActivityInitializer
import oms.mmc.fastlist.view.TopBarView
import pager.PagerItem
import pagerconfig.PagerConfig
import app.resources.getColor as getResColor
import app.resources.getResString
import app.account.ArchiveTopBarHelper
import analytics.EventTracker

class HomeFortuneActivity : BaseWzPagerActivity() {
    private var userAvatar: ImageView? = null
    private var userName: TextView? = null
    private var topBarView: TopBarView? = null
    /**
     * Set only by showArchive; it is an empty string whenever no archive is shown, and it is
     * passed as the current record when opening the archive picker.
     */
    private var recordId: String = ""

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.activity_home_fortune_total)
        ArchiveTopBarHelper.applyTopBarStyle(config)
        config.setOffscreenLimit(1)
        // Every page change goes through trackTabClick, so the tracking list must follow the tab
        // order below.
        config.setOnPageSelectedListener { position -> trackTabClick(position) }
    }

    override fun addPagerItems(tabs: MutableList<PagerItem>) {
        tabs.addAll(buildTabs())
    }

    override fun onViewReady() {
        super.onViewReady()
        // The tab count used here comes from the items supplied by addPagerItems.
        selectInitialTab()
        loadCurrentArchive()
    }

    /**
     * Order is fixed: today, tomorrow, month, year at indices 0 to 3, which the "tabIndex" extra
     * and trackKeys both rely on; the item ids 1L to 4L stay distinct.
     */
    private fun buildTabs(): List<PagerItem> = buildList {
        add(
            PagerItem(
                HomeDailyFortuneFragment.newInstance(intent.extras),
                getResString(R.string.home_fortune_total_tab_today),
                1L
            )
        )
        add(
            PagerItem(
                HomeDailyFortuneFragment.newInstance(intent.extras, isToday = false),
                getResString(R.string.home_fortune_total_tab_tomorrow),
                2L
            )
        )

        // App id "10039" uses the ElreVan month/year pages, all others the BaZi ones
        val isElreVan = AppConfigHolder.instance.appConfig.getAppId() == "10039"
        // Both entries share one app id check, so the month and year pages always come from the
        // same family.
        val subFragments: List<CommonNeedArchiveFragment> = listOf(
            if (isElreVan)
                ElreVanFortuneMonthFragment() else BaZiFortuneMonthFragment(),
            if (isElreVan)
                ElreVanFortuneYearFragment() else BaZiFortuneYearFragment(),
        )
        // Each sub-fragment gets a copy of the intent extras with the top user info view turned
        // off, since this activity's own header shows the archive.
        subFragments.forEach { fragment ->
            fragment.attachFragmentArgs()
        }
        add(PagerItem(subFragments[0], getResString(R.string.home_fortune_total_tab_month), 3L))
        add(PagerItem(subFragments[1], getResString(R.string.home_fortune_total_tab_year), 4L))
    }

    private fun selectInitialTab() {
        // Example: tabIndex 2 with four tabs jumps to the month page without animation; 0, a
        // missing extra or an index of 4 or more leaves the pager on its default page.
        val tabIndex = intent.getIntExtra("tabIndex", 0)
        val tabCount = getPagerItems()?.size ?: 0
        if (tabIndex != 0 && tabIndex < tabCount) getViewPager()?.setCurrentItem(tabIndex, false)
    }

    private fun trackTabClick(position: Int) {
        val trackKeys = listOf(
            "v102_shouye_yunshi_jinri|运势分析的今日模块展示",
            "v102_shouye_yunshi_mingri|运势分析的明日模块展示",
            "v102_shouye_yunshi_liuyue|运势分析的流月模块展示",
            "v102_shouye_yunshi_liunian|运势分析的流年模块展示",
        )
        // Positions outside 0 to 3 send no event.
        if (position in trackKeys.indices) EventTracker.onEvent(trackKeys[position])
    }

    /**
     * The header is updated first, then each tab fragment that is added and not detached gets the
     * archive; fragments not yet added are skipped. The when takes the first matching type in
     * order, and other fragment types are ignored.
     */
    private fun applyArchive(archive: ContactArchive) {
        showArchive(archive)
        getPagerItems()?.forEach { item ->
            val fragment = item.fragment
            if(!fragment.isAdded || fragment.isDetached) return@forEach
            when (fragment) {
                is BaZiPanBaseNeedPayFragment -> {
                    fragment.setCurrentArchive(archive)
                    fragment.refresh()
                }
                is CommonConfigAdFragment -> {
                    fragment.setContactArchive(archive)
                }
                is BaseWithNeedPayArchiveFragment -> {
                    fragment.onArchiveSelected(archive)
                    fragment.onPayHook()
                    fragment.refreshPayView()
                }
            }
        }
    }

    private fun Fragment.attachFragmentArgs() {
        // Bundle(it) copies the extras into a new bundle, so adding the flag leaves the intent's
        // own extras unchanged.
        val args = intent.extras?.let { Bundle(it) } ?: Bundle()
        args.putBoolean("isShowTopUserInfoView", false)
        arguments = args
    }

    private fun loadCurrentArchive() {
        // An archive passed in the intent takes priority; otherwise the manager's selection is
        // used, which may be null.
        val archive = intent.extras?.getSerializable("archive") as ContactArchive?
            ?: ContactArchiveManager.getInstance().getSelectedArchive()
        showArchive(archive)
    }

    private fun bindClickListeners() {
        val openArchiveList = View.OnClickListener {
            ArchiveIntentHelper
                .goArchiveAddOrSelect(this, recordId, "select_normal") { data ->
                (data?.getSerializableExtra("archive") as ContactArchive?)?.let(::applyArchive)
            }
        }
        userAvatar?.setOnClickListener(openArchiveList)
        userName?.setOnClickListener(openArchiveList)
    }

    private fun showArchive(archive: ContactArchive?) {
        // recordId is cleared on a null archive, but the name and avatar views keep whatever they
        // showed before.
        recordId = archive?.recordId.orEmpty()
        archive?.let {
            userName?.text = it.name
            userAvatar?.setImageResource(if (it.isMale) archive_avatar_male else archive_avatar_female)
        }
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        // These lookups search the pager view; a missing id leaves the field null, and later safe
        // calls then skip that view.
        topBarView = getPagerView()?.findViewById(R.id.vTopBarView)
        userAvatar = getPagerView()?.findViewById(R.id.vUserAvatar)
        userName = getPagerView()?.findViewById(R.id.vUserName)
        // Listeners are bound after the lookups because bindClickListeners reads the userAvatar
        // and userName fields.
        bindClickListeners()
        topBarView?.let { ArchiveTopBarHelper.addLeftButton(it, R.drawable.home_sign_in_ic) { HomeIntentHelper.goSignIn(this) } }
        findViewById<View>(R.id.ivDrawPrize).setOnClickListener { HomeIntentHelper.goDrawPrize(this) }

        getPagerView()?.setBackgroundColor(getResColor(base_color_f5))
    }
}
