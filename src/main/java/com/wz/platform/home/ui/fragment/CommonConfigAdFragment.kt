/*
 * Base fragment for an ad-config page that keeps a selected contact archive and a calendar day and
 * hands both to its CommonConfigAdViewModel when the view model is bound. On create it reads the
 * archive and an isToday flag from the fragment arguments, falls back to the manager's current
 * selection, and stays registered as a selection listener until destroy. Selection changes and
 * setContactArchive update the view model's archive and reload the page. The compass sensor
 * manager is created only when the view model first asks for it, and is tied to this fragment's
 * lifecycle.
 */
package com.wz.platform.home.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.home.view.stickyHeader.TopSnappedStickyLayoutManager
import com.wz.platform.home.viewmodel.CommonConfigAdViewModel
import oms.mmc.bcpage.base.BaseAdFragment
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import app.resources.dipToPxInt
import java.util.Calendar

/**
 * 公共广告Fragment。
 */
abstract class CommonConfigAdFragment : BaseAdFragment(), ContactArchiveManager.SelectionListener {

    private var contactArchive: ContactArchive? = null
    private var compassSensorManager: BaseCompassSensorManager? = null

    private val calendar = Calendar.getInstance()

    private val adViewModel: CommonConfigAdViewModel?
        get() = getFastViewModel() as? CommonConfigAdViewModel

    /**
     * A null bundle or a missing "isToday" key both count as today; a missing "archive" entry
     * leaves contactArchive null so the manager's selection is used.
     */
    private fun restoreArchive(savedInstanceState: Bundle?) {
        contactArchive = savedInstanceState?.getSerializable("archive") as ContactArchive?
        val isToday =
            savedInstanceState?.getBoolean("isToday", true) ?: true

        if (contactArchive == null) {
            contactArchive = ContactArchiveManager.getInstance().getSelectedArchive()
        }
        // Only a false flag moves the day, and by exactly one, e.g. created on the 5th the
        // calendar points at the 6th.
        if (!isToday) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
    }

    /**
     * 档案切换监听，触发刷新页面
     */
    override fun onSelectionChanged() {
        contactArchive = ContactArchiveManager.getInstance().getSelectedArchive()
        adViewModel?.let {
            // Reload happens only when the record ids differ, so re-selecting the same archive, or
            // both archives being null, triggers nothing.
            if (it.getContactArchive()?.recordId != contactArchive?.recordId) {
                it.setContactArchive(contactArchive)
                getFastViewModel()?.reload()
            }
        }
    }

    /**
     * Unlike onSelectionChanged, this reloads without comparing record ids, and skips the view
     * model entirely if it is not a CommonConfigAdViewModel.
     */
    fun setContactArchive(archive: ContactArchive) {
        contactArchive = archive
        (getFastViewModel() as? CommonConfigAdViewModel)?.run {
            setContactArchive(archive)
            getFastViewModel()?.reload()
        }
    }

    protected fun getContactArchive() = contactArchive
    protected fun getCalendar() = calendar

    open fun onAdReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment arguments, not the saved instance state, supply the archive and the day.
        restoreArchive(arguments)
        // 订阅档案变更事件，实现档案切换时自动刷新页面
        ContactArchiveManager.getInstance().addSelectionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消订阅档案变更事件
        ContactArchiveManager.getInstance().removeSelectionListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 列表底部增加留白
        getFastListView()?.vRecyclerView?.setPadding(0, 0, 0, dipToPxInt(10))
    }

    override fun isAutoLoad(): Boolean = true

    override fun onItemRegister(mAdapter: RAdapter) {
        super.onItemRegister(mAdapter)

        // 将Activity、列表和Adapter实例传递给VM
        adViewModel?.attachList(_mActivity, getFastListView(), mAdapter)
        // The sticky-header layout manager is built on the same adapter the view model was just
        // given.
        getFastListView()?.vRecyclerView?.layoutManager = TopSnappedStickyLayoutManager(_mActivity, mAdapter)
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The fragment-scoped view model is seeded with the archive, day, activity and page
        // params, plus a completion callback that runs onAdReady and a provider that builds the
        // compass manager on demand.
        return this.viewModels<CommonConfigAdViewModel>().value.apply {
            setContactArchive(contactArchive)
            setCurrentDayCalendar(calendar)
            setActivity(_mActivity)
            setPageParams(getPageParams())
            setCompleteCallback { onAdReady() }
            setCompassManager { getCompassSensorManager() }
        }
    }

    /**
     * Built once and added as a lifecycle observer once; later calls return that same instance.
     */
    private fun getCompassSensorManager(): BaseCompassSensorManager? {
        if (compassSensorManager == null) {
            compassSensorManager = BaseCompassSensorManager(_mActivity)
            lifecycle.addObserver(compassSensorManager!!)
        }
        return compassSensorManager
    }
}
