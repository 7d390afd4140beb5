/*
 * Fetches one page of history records from HistoryRecordApi when the list asks for it, drops
 * records without a picture URL, and passes the rest to onLoadSuccess.
 */
package oms.mmc.luck_lijichi.lijichi.ui.viewmodel

import android.text.TextUtils
import history.HistoryRecordApi
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.luck_lijichi.lijichi.model.bean.HistoryRecordResult
import recycler.FeastItem

/**
 * 历史记录页面的 ViewModel
 */
class LiJiChiHistoryViewModel: BaseFastViewModel() {

    override fun onLoadData(rv: FeastItem, page: Int) {
        HistoryRecordApi.requestHistoryRecords(page) { result ->
            filterAndShowRecords(result)
        }
    }

    private fun filterAndShowRecords(result: HistoryRecordResult) {
        // TextUtils.isEmpty is true for both null and "", so either kind of picUrl removes the
        // record.
        val filteredList = result.data.filter {
            !TextUtils.isEmpty(it.picUrl)
        }
        onLoadSuccess(filteredList, Int.MAX_VALUE)
    }
}
