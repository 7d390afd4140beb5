/*
 * Keeps the selected archive in selectedArchiveLiveData and passes each new selection on to
 * whatever shares the same activity. Inside a BaZiCommonPagerActivity only that activity's
 * updateArchive is called. In any other activity, every BaZiPanBaseNeedPayFragment in its fragment
 * manager gets onArchiveRefresh. onArchiveRefresh and onPayResult do nothing here, and refresh
 * only forwards to onArchiveRefresh.
 */
package com.wz.platform.bazi.ui.fragment.vellavex

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.ui.activity.BaZiCommonPagerActivity
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment

abstract class BaZiPanBaseNeedPayFragment : CommonNeedArchiveFragment() {

    open fun setCurrentArchive(newArchive: ContactArchive) {
        selectedArchiveLiveData.value = newArchive
    }

    open fun onArchiveRefresh() {

    }

    fun refresh() {
        onArchiveRefresh()
    }

    open fun onPayResult() {

    }

    override fun onArchiveSelected(newArchive: ContactArchive) {
        super.onArchiveSelected(newArchive)
        // When _mActivity is null, only the super call runs and no other screen or fragment hears
        // of the selection.
        _mActivity?.let {
            if (it is BaZiCommonPagerActivity) {
                it.updateArchive(newArchive)
            } else {
                // Let every sibling pan fragment reload with the new archive
                val fragments = it.supportFragmentManager.fragments
                fragments.forEach { fg ->
                    if (fg is BaZiPanBaseNeedPayFragment) {
                        fg.onArchiveRefresh()
                    }
                }
            }
        }
    }
}
