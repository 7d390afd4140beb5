/*
 * Backs the bounty relation-archive list with ask-relation data from ContactArchiveManager:
 * deleting goes through a confirm dialog and a manager callback, and reloading rebuilds the list
 * from the manager's cached entries.
 */
package com.wz.platform.archive.ui.fragment

import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.archive.ui.dialog.ArchiveDeleteConfirmDialog

import app.region2.ContactArchiveManager

import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.StatusView

/**
 * 打赏合盘档案列表页面
 */
class BountyHePanArchiveListFragment : HePanArchiveListFragment() {

    //展示删除确认弹框
    override fun showDeleteConfirm(list: List<RelationArchive>) {
        ArchiveDeleteConfirmDialog(_mActivity, {
            showLoading()
            // Loading stays visible until this callback runs, which leaves manage mode and reloads
            // the list before hiding it.
            ContactArchiveManager.getInstance().deleteAskRelations(list) {
                exitManageMode()
                reloadArchives()
                hideLoading()
            }
        }).show()
    }

    //刷新列表
    override fun reloadArchives() {
        archives.clear()
        val cached = ContactArchiveManager.getInstance().getAskRelations()
        if (cached.isNotEmpty()) {
            archives.addAll(cached)
        }

        listAdapter.swapDataWithDiff(archives)
        // This full-range change notice follows the diff swap, so every row rebinds.
        listAdapter.notifyItemRangeChanged(0, archives.size)
        // An empty cache selects status 1, and any entry selects status 2.
        if (cached.isEmpty()) {
            viewBinding.statusView.changeStatus(1)
        } else {
            viewBinding.statusView.changeStatus(2)
        }
    }

}
