/*
 * Shows the stored relation archives in a list, opens one when it is tapped, and offers a manage
 * mode for selecting and deleting several at once. initData wires the adapter, the edit buttons,
 * the select-all check and a top-bar toggle, and onVisible then fills the list from
 * ContactArchiveManager each time the page shows. Manage mode is held in four places:
 * inManageMode, the edit layout's visibility, the adapter's selection mode and the toggle's label.
 * enterManageMode and exitManageMode are the only methods that change them, and they always change
 * all four together. Deletion goes through a confirm dialog, and when it completes the page leaves
 * manage mode and reloads.
 */
package com.wz.platform.archive.ui.fragment

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import app.archive.list.RelationArchiveAdapter
import callback.Callback
import app.region2.ContactArchiveManager
import app.resources.getResString
import locator.ServiceLocator
import toast.ToastUtils

import com.wz.platform.archive.R
import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.archive.databinding.FragmentArchiveListBinding
import com.wz.platform.archive.ui.dialog.ArchiveDeleteConfirmDialog
import com.wz.platform.base.ui.fragment.BaseLoadingFastFragment

import config.api.JumpRoutes

import oms.mmc.fast.multitype.RAdapter

/**
 *     Description : 和盘档案列表 Fragment
 */
@Suppress("ReplaceNotNullAssertionWithElvisReturn")
open class HePanArchiveListFragment : BaseLoadingFastFragment<FragmentArchiveListBinding>(),
    View.OnClickListener {

    /**
     * Created in initData and null before it; every later use except the registration goes through
     * a safe call.
     */
    private var selectAdapter: RelationArchiveAdapter? = null
    /**
     * The label view returned by the top bar, kept so the two mode methods can switch its text
     * between the manage and done strings.
     */
    private var manageButton: TextView? = null
    /**
     * Read by the top-bar click to choose which of the two mode methods to call.
     */
    private var inManageMode = false
    protected val listAdapter: RAdapter = RAdapter()
    /**
     * Backing list given to listAdapter; reloadArchives clears and refills it on every reload, so
     * subclasses reading it see the last loaded set.
     */
    protected val archives: ArrayList<RelationArchive> = ArrayList<RelationArchive>()

    protected override fun createBinding(): FragmentArchiveListBinding {
        return FragmentArchiveListBinding.inflate(this.layoutInflater)
    }

    protected override fun initData() {
        selectAdapter = RelationArchiveAdapter(
            _mActivity
        ) { archive ->
            openArchive(archive)
        }
        viewBinding.headerLayout.visibility = View.GONE

        // Makes the selection adapter the binder for RelationArchive items, so every entry in
        // archives is drawn and clicked through it.
        listAdapter.register(RelationArchive::class.java, selectAdapter!!)
        viewBinding.recyclerView.setAdapter(listAdapter)
        viewBinding.deleteButton.setOnClickListener(this)
        viewBinding.cancelButton.setOnClickListener(this)
        // Checking selects every item and unchecking clears the selection; this acts only on the
        // adapter and leaves inManageMode unchanged.
        viewBinding.selectAllCheck.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                selectAdapter?.selectAll()
            } else {
                selectAdapter?.clearSelection()
            }
        })
        // addRightText returns the label view, which is stored so its text can follow the mode.
        manageButton = viewBinding.topBar.addRightText(getResString(R.string.archive_list_manager)) {
            if (inManageMode) {
                exitManageMode()
            } else {
                enterManageMode()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v === viewBinding.deleteButton) {
            deleteSelected()
        } else if (v === viewBinding.cancelButton) {
            exitManageMode()
        }
    }

    /**
     * Reloads each time the fragment becomes visible, so archives added or removed on another page
     * appear on return.
     */
    protected override fun onVisible() {
        super.onVisible()
        reloadArchives()
    }

    private fun openArchive(archive: RelationArchive) {
        // A missing argument falls back to defaultFromType, which opens the detail with isHePan
        // true; a list opened with baZiFromType opens the same detail with isHePan false. A value
        // that matches none of the three branches makes a tap do nothing, and a null recordId is
        // passed as an empty string.
        val fromType: String =
            arguments?.getString("fromType") ?: JumpRoutes.defaultFromType
        if (fromType == JumpRoutes.defaultFromType) {
            ServiceLocator.getInstance().getBaZiPanService()?.openDetail(
                activity = _mActivity,
                sysDbId = archive.recordId ?: "",
                archive1 = archive.archive1,
                archive2 = archive.archive2,
                isHePan = true,
            )
        } else if (fromType == JumpRoutes.baZiFromType) {
            ServiceLocator.getInstance().getBaZiPanService()?.openDetail(
                activity = _mActivity,
                sysDbId = archive.recordId ?: "",
                archive1 = archive.archive1,
                archive2 = archive.archive2,
                isHePan = false,
            )
        } else if (fromType == JumpRoutes.elreVanFromType) {
            ServiceLocator.getInstance().getElreVanService()?.openChart(
                activity = _mActivity,
                recordId = archive.recordId ?: "",
                relationId = archive.relation,
                archive1 = archive.archive1,
                archive2 = archive.archive2
            )
        }
    }

    private fun deleteSelected() {
        // A missing adapter counts as an empty selection, so the tip is shown and no dialog opens.
        val selected: List<RelationArchive> = selectAdapter?.getSelectedItems() ?: ArrayList()
        if (selected.isEmpty()) {
            ToastUtils.show(context, R.string.archive_list_delete_empty_tip)
            return
        }
        showDeleteConfirm(selected)
    }

    fun enterManageMode() {
        inManageMode = true
        viewBinding.editLayout.visibility = View.VISIBLE
        selectAdapter?.enterSelectionMode()
        manageButton?.setText(getResString(R.string.archive_list_done))
    }

    fun exitManageMode() {
        inManageMode = false
        viewBinding.editLayout.visibility = View.GONE
        selectAdapter?.exitSelectionMode()
        manageButton?.setText(getResString(R.string.archive_list_manager))
    }

    /**
     * Open so a subclass can replace the confirmation. The default deletes only after the user
     * confirms and keeps the loading indicator up until deleteRelations calls back.
     */
    open fun showDeleteConfirm(list: List<RelationArchive>) {
        val deleteConfirmDialog = ArchiveDeleteConfirmDialog(_mActivity,
            Callback {
                showLoading()
                ContactArchiveManager.getInstance().deleteRelations(list) {
                    // Leaves manage mode before reloading, so the reloaded list is not left in
                    // selection mode.
                    exitManageMode()
                    reloadArchives()
                    hideLoading()
                }
            })
        deleteConfirmDialog.show()
    }

    /**
     * Leaving the page always drops manage mode, so the plain list shows when the user returns.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        exitManageMode()
    }

    /**
     * Open so subclasses can load another set. It clears archives, refills it from the manager,
     * diffs it into the adapter, and then sets the status view depending on whether anything was
     * loaded.
     */
    open fun reloadArchives() {
        this.archives.clear()
        val localArchives: List<RelationArchive> = ContactArchiveManager.getInstance()
            .getRelations()
        if (!(localArchives.isEmpty())) {
            this.archives.addAll(localArchives)
        }
        listAdapter.swapDataWithDiff(this.archives)
        listAdapter.notifyItemRangeChanged(0, this.archives.size)
        if (localArchives.isEmpty()) {
            viewBinding.statusView.changeStatus(1)
        } else {
            viewBinding.statusView.changeStatus(2)
        }
    }
}
