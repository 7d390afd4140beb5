/*
 * Loads pages of house records for a fast-list view model. onLoadData asks RecordRequest for a
 * page, and HouseRecordListCallback turns the HTTP response into a success flag and a list.
 * onRecordsLoaded then marks paid records in RecordStore and reports the page to the base class.
 */
package com.wz.platform.compass.modules.house.viewmodel

import com.wz.platform.compass.modules.house.model.HouseRecordBean
import com.wz.platform.compass.modules.house.model.HouseRecordDto
import houserecord.RecordRequest
import houserecord.RecordStore
import callback.JsonCallback
import response.HttpResponse
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem

class HouseRecordViewModel : BaseFastViewModel() {

    /**
     * A successful null list counts as an empty page; a failure calls onLoadFailed without data.
     */
    private fun onRecordsLoaded(success: Boolean, list: List<HouseRecordBean>?) {

        if (success) {
            if (list == null) {
                onLoadSuccess(emptyList())
            } else {
                // Each paid record's id is marked before the list is handed on.
                for (datum in list) {
                    if (datum.isPay) {
                        RecordStore.getInstance().markPaid(datum.id)
                    }
                }
                onLoadSuccess(list)
            }
        } else {
            onLoadFailed()
        }

    }

    /**
     * The index from the list is passed as the page number.
     */
    override fun onLoadData(recyclerView: FeastItem, index: Int) {
        fetchRecords(index) { success, list ->
            onRecordsLoaded(success, list)
        }
    }

    private fun fetchRecords(
        page: Int,
        function: (Boolean, List<HouseRecordBean>?) -> Unit
    ) {
        RecordRequest.getHouseRecords(page, HouseRecordListCallback(function))

    }

    private class HouseRecordListCallback(private val callback: (Boolean, List<HouseRecordBean>?) -> Unit) :
        JsonCallback<HouseRecordDto>() {

        /**
         * A null or unsuccessful response reports failure; a successful one with no data reports
         * an empty list, so that case is not treated as failure.
         */
        override fun onSuccess(response: HttpResponse<HouseRecordDto>?) {
            if (response != null && response.isSuccessful()) {
                val bean = response.body()
                val data = bean?.data
                if (data != null) {
                    callback.invoke(true, data)
                } else {
                    callback.invoke(true, emptyList())
                }

            } else {
                callback.invoke(false, null)
            }
        }
    }

}
