/*
 * Loads one page of question records for a paged list: onLoadData runs requestMyQuestionList in a
 * UI-launched coroutine, passes the records to onLoadSuccess, then signals emptyCallback when the
 * page came back empty.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.RecordListBean
import com.velviria.bountycommunity.yuanbao.bean.RecordMessage
import recycler.FeastItem
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

class OfferARewardQuestionViewModel : BaseFastViewModel() {
    /**
     * Invoked only with true, after an empty page was already handed to onLoadSuccess.
     */
    var emptyCallback: ((Boolean) -> Unit)? = null
    var category: String = "question"

    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        doUILaunch {
            val record = async {
                requestMyQuestionList(currentPage)
            }
            val list = record.await()
            onLoadSuccess(list)
            if (list.isEmpty()) {
                emptyCallback?.invoke(true)
            }
        }
    }

    /**
     * Wraps the repository callback as a suspend call, ten records per page for the current
     * category; a null bean resumes with an empty list, so a failed request also fires
     * emptyCallback.
     */
    private suspend fun requestMyQuestionList(page: Int) = suspendCancellableCoroutine<List<RecordMessage>> {
        YuanBaoRepository.requestQuestionRecordList(category, page, 10) { bean: RecordListBean? ->
            if (bean != null) {
                val list = mutableListOf<RecordMessage>()
                for (message in bean.list) {
                    list.add(message)
                }
                it.resume(list)
            } else {
                it.resume(emptyList())
            }
        }
    }
}
