package oms.mmc.bcpage.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import oms.mmc.bcpage.util.AdClickTracker
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * A fragment that shows an ad ("BC") page as a list: the page [getPageId] from the ad server, its
 * blocks laid out by the page's binders. The subclass may bring its own view model
 * ([bindBCPageViewModel]) to reshape the page or add rows.
 */
abstract class BaseAdFragment : BaseFastListFragment() {

    /** The ad page shown. */
    open fun getPageId(): String = ""

    /** The view model of the page; the plain ad page by default. */
    open fun bindBCPageViewModel(): BaseBCPageViewModel = ViewModelProvider(this)[BaseBCPageViewModel::class.java]

    /** The page came into view; subclasses count the visit here. */
    open fun trackPageEntry() {}

    override fun onSupportVisible() {
        super.onSupportVisible()
        trackPageEntry()
    }

    /** What the screen was opened with (its arguments). */
    fun getPageParams(): Bundle = arguments ?: Bundle()

    final override fun createViewModel(): BaseFastViewModel =
        bindBCPageViewModel().also {
            it.pageId = getPageId()
            if (it.pageConfig.adListener == null) it.pageConfig.adListener = AdClickTracker.createDefaultClickListener(requireActivity())
        }

    override fun onItemRegister(adapter: RAdapter) {
        val listView = getFastListView() ?: return
        (getFastViewModel() as? BaseBCPageViewModel)?.onBindAdapters(requireActivity(), listView, adapter)
    }
}
