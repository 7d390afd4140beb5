package oms.mmc.bcpage.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import oms.mmc.bcpage.util.AdClickTracker
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * A screen that shows an ad ("BC") page as a list, as [BaseAdFragment] does: the page [getPageId],
 * its view model [bindBCPageViewModel]; [initListView] styles the built list before [initView].
 */
abstract class BaseAdActivity : BaseFastListActivity() {

    /** The ad page shown. */
    open fun getPageId(): String = ""

    /** The view model of the page; the plain ad page by default. */
    open fun bindBCPageViewModel(): BaseBCPageViewModel = ViewModelProvider(this)[BaseBCPageViewModel::class.java]

    /** What the screen was opened with (its intent's extras). */
    fun getPageParams(): Bundle = intent.extras ?: Bundle()

    /** The list is built; subclasses set up the list itself here, before [initView]. */
    open fun initListView() {}

    final override fun createViewModel(): BaseFastViewModel =
        bindBCPageViewModel().also {
            it.pageId = getPageId()
            if (it.pageConfig.adListener == null) it.pageConfig.adListener = AdClickTracker.createDefaultClickListener(this)
        }

    override fun registerItems(adapter: RAdapter) {
        val listView = getFastListView() ?: return
        (getFastViewModel() as? BaseBCPageViewModel)?.onBindAdapters(this, listView, adapter)
    }

    override fun initView() {
        initListView()
    }
}
