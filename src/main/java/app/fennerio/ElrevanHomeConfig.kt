/*
 * Describes the five home-screen tabs for HomeTabsManager. getTabIcons and getPagerList build five
 * entries each, in the same order: index, qiuqian, archive, classroom, mine. Keep the two lists
 * aligned when adding, removing or reordering tabs. When a tab's context becomes ready,
 * onContextReady first sets the status bar through openHomeTab. It may then open
 * ZwArchiveAddActivity. Both steps ask PaidStatusManager.shouldShowAds() on every call, so neither
 * keeps any state.
 */
package app.fennerio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.region2.ContactArchiveManager
import app.home.nav.HomeTabsManager
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwArchiveAddActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeArchiveFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeClassroomFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeFortuneFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeIndexFragment
import oms.mmc.fortunetelling.fate.elrevan.ui.fragment.ZwHomeMineFragment
import pager.PagerItem
import app.status.PaidStatusManager
import app.resources.getResString as getString
import initializer.ActivityInitializer

class ElrevanHomeConfig : HomeTabsManager.HomeTabsProvider() {
    override fun getTabIcons(): List<Pair<String, Int>> {
        // Capacity 5 matches the five entries added below. Their order must stay the same as in
        // getPagerList.
        val result = ArrayList<Pair<String, Int>>(5)
        result.add(Pair(getString(R.string.home_index_tab_index), R.drawable.elrevan_icon_tabbar_home_n))
        result.add(Pair(getString(R.string.home_index_tab_qiuqian), R.drawable.elrevan_icon_tabbar_time_n))
        result.add(Pair(getString(R.string.home_index_tab_archive), R.drawable.elrevan_icon_tabbar_personal_n))
        result.add(Pair(getString(R.string.home_index_tab_classroom), R.drawable.elrevan_icon_mine_circle_tabbar_n))
        result.add(Pair(getString(R.string.home_index_tab_mine), R.drawable.elrevan_icon_tabbar_other_n))
        return result
    }

    override fun onContextReady(context: Context, tabCount: Int, position: Int) {
        // The superclass runs first, then the status bar is styled before any activity can be
        // started.
        super.onContextReady(context, tabCount, position)
        openHomeTab(context, tabCount, position)
        // The add-archive prompt needs all three checks to pass: ads are shown, no contacts are
        // stored, and the position is 1 or 2.
        if (!PaidStatusManager.getInstance().shouldShowAds()) return
        val contacts = ContactArchiveManager.getInstance().getContacts()
        // Any stored contact stops the prompt, so it appears only while the archive is empty.
        if (contacts.size != 0) return
        // Every other position returns without opening anything.
        if (position != 1 && position != 2) return
        val intent = Intent(context, ZwArchiveAddActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fromType", "just_add")
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun getPagerList(): List<PagerItem> {
        val result = ArrayList<PagerItem>(5)
        // The third argument is a Long running from 1L to 5L, one per tab, in the same order as
        // the icon list.
        result.add(PagerItem(ZwHomeIndexFragment(), getString(R.string.home_index_tab_index), 1L))
        result.add(PagerItem(ZwHomeFortuneFragment(), getString(R.string.home_index_tab_qiuqian), 2L))
        result.add(PagerItem(ZwHomeArchiveFragment(), getString(R.string.home_index_tab_archive), 3L))
        result.add(PagerItem(ZwHomeClassroomFragment(), getString(R.string.home_index_tab_classroom), 4L))
        result.add(PagerItem(ZwHomeMineFragment(), getString(R.string.home_index_tab_mine), 5L))
        return result
    }

    override fun getTabStyle(): Int = R.color.home_tabs_color

    /**
     * A context that is not an Activity gets no status bar change.
     */
    private fun openHomeTab(context: Context, tabCount: Int, position: Int) {
        if (context !is Activity) return
        // With ads off, every tab uses setupStatusBar(context, false).
        if (!PaidStatusManager.getInstance().shouldShowAds()) {
            ActivityInitializer.setupStatusBar(context, false)
            return
        }
        // With ads on, only the last position passes false. For example, with tabCount 5 that is
        // position 4; positions 0 to 3 use the one-argument overload.
        if (position == tabCount - 1) {
            ActivityInitializer.setupStatusBar(context, false)
        } else {
            ActivityInitializer.setupStatusBar(context)
        }
    }
}
