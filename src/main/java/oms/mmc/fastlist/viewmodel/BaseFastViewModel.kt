package oms.mmc.fastlist.viewmodel

import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fastlist.view.FastListView
import recycler.FeastItem

/**
 * The view model of a fast list: loads one page when the list asks ([onLoadData], pages numbered
 * from 1) and reports it with [onLoadSuccess] or [onLoadFailed]. A page listener set with
 * [setOnDataLoaded] receives the loaded items instead of the list, to reshape them first.
 */
abstract class BaseFastViewModel : BaseViewModel() {

    companion object {
        const val DEFAULT_PAGE_SIZE = 10
    }

    private var listView: FastListView? = null
    private var dataLoaded: ((List<Any?>?, Int) -> Unit)? = null

    abstract fun onLoadData(recyclerView: FeastItem, currentPage: Int)

    /** Joins this view model to its list: the list's page requests come here. */
    fun attach(listView: FastListView) {
        this.listView = listView
        listView.setOnLoadPageListener { onLoadData(listView.vRecyclerView, it) }
    }

    fun getFastListView(): FastListView? = listView

    fun setOnDataLoaded(listener: ((List<Any?>?, Int) -> Unit)?) {
        dataLoaded = listener
    }

    /** The items of the page asked for; fewer than [pageSize] ends the list. */
    fun onLoadSuccess(list: List<Any?>?, pageSize: Int = DEFAULT_PAGE_SIZE) {
        val listener = dataLoaded
        if (listener != null) listener(list, pageSize) else listView?.updateData(list, pageSize)
    }

    fun onLoadFailed() {
        listView?.showLoadFailed()
    }

    /** Loads the list again from its first page. */
    fun reload() {
        listView?.refresh()
    }

    override fun onCleared() {
        super.onCleared()
        listView = null
    }
}
