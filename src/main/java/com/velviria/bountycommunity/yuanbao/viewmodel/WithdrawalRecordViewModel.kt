/*
 * Loads one page of withdrawal records for a paged list: onLoadData awaits
 * requestWithdrawalRecordData in a UI-launched coroutine and passes the result to onLoadSuccess.
 * The list is typed Any because page 1 mixes the has_withdrawal value with the records.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.WithdrawalRecordBean
import recycler.FeastItem
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

class WithdrawalRecordViewModel : BaseFastViewModel() {
    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        doUILaunch {
            val record = async {
                requestWithdrawalRecordData(currentPage)
            }
            val list = record.await()
            onLoadSuccess(list)
        }
    }

    /**
     * A null bean resumes with an empty list, so a failed request reaches onLoadSuccess the same
     * as an empty page.
     */
    private suspend fun requestWithdrawalRecordData(page: Int) = suspendCancellableCoroutine<List<Any>> {
        YuanBaoRepository.requestWithdrawalRecordList(page) { bean: WithdrawalRecordBean? ->
            if (bean != null) {
                val list = mutableListOf<Any>()
                // The has_withdrawal value is added only when records exist: page 1 with three
                // records gives four items, page 1 with none gives an empty list.
                if (bean.content.list.isNotEmpty()) {
                    // The first page starts with the withdrawal summary
                    if (page == 1) {
                        list.add(bean.has_withdrawal)
                    }
                    for (record in bean.content.list) {
                        list.add(record)
                    }
                }
                it.resume(list)
            } else {
                it.resume(emptyList())
            }
        }
    }
}
