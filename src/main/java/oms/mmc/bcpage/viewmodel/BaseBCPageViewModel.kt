package oms.mmc.bcpage.viewmodel

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem

/**
 * The view model of an ad ("BC") page: loads the page [pageId] from the ad server, keeps the blocks
 * the app has a layout for, lets the subclass reshape them ([processAdList]) and shows them as the
 * list's one page. The list's item binders are registered in [onBindAdapters].
 */
open class BaseBCPageViewModel : BaseFastViewModel() {

    /** The ad page shown; set by the screen before the first load. */
    var pageId: String = ""

    var pageConfig = BCPageConfig()

    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        if (currentPage > 1) {
            onLoadSuccess(emptyList(), 1)
            return
        }
        val user = (pageConfig.pageIdProvider ?: BCPageConfig.defaultPageIdProvider)?.invoke()
        BCPageCommonHelper.loadPage(BCPageConfig.logEnabled, pageId, user, false, pageConfig.cacheMode) { model ->
            if (model == null) {
                onLoadFailed()
                return@loadPage
            }
            val blocks: List<Any> = model.data.filter { it.isEnableType }
            doUILaunch {
                val rows = processAdList(blocks, this)
                onLoadSuccess(rows, rows.size + 1)
            }
        }
    }

    /** The page's blocks as the list shows them; the subclass may reshape or add rows. */
    open suspend fun processAdList(adBlockList: List<Any>, errScope: CoroutineScope): List<Any> = adBlockList

    /** Registers the list's item binders: the ad page's block layouts, and the subclass's rows. */
    open fun onBindAdapters(activity: FragmentActivity, fastListView: FastListView, adapter: RAdapter) {
        BCPageCommonHelper.registerBCPageCommonViewBinder(activity, adapter, pageConfig)
    }
}
