/*
 * Feeds a paged list of house-record entries. onLoadData asks RecordApi for a page and reduces the
 * response to a success flag and a list. handleLoadResult then registers the ids of paid entries
 * in IdTracker before pushing the list, or reports a failure. deleteRecord removes an entry on the
 * server and drops its id from IdTracker.
 */
package com.wz.platform.compass.modules.jiajvfengshui.viewmodel

import callback.Callback
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaRecordBean
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaRecordDto
import callback.JsonCallback
import com.lzy.okgo.callback.StringCallback
import response.HttpResponse
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.dismissed.IdTracker
import record.RecordApi
import recycler.FeastItem
import toast.ToastUtils

class ZaltaRaRecordViewModel : BaseFastViewModel() {

    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        loadRecords(page) { success, records ->
            handleLoadResult(success, records)
        }
    }

    /**
     * 加载家居风水记录列表
     */
    private fun loadRecords(
        page: Int,
        onResult: (Boolean, List<ZaltaRaRecordBean>?) -> Unit
    ) {
        RecordApi.getRecordList(page, object : JsonCallback<ZaltaRaRecordDto>() {
            override fun onSuccess(response: HttpResponse<ZaltaRaRecordDto>?) {
                if (response?.isSuccessful == true) {
                    val dto = response.body()
                    // A successful response with no body or no data still counts as success and
                    // yields an empty page.
                    val list = dto?.data ?: emptyList()
                    onResult(true, list)
                } else {
                    onResult(false, null)
                }
            }
        })
    }

    /**
     * 处理加载结果
     */
    private fun handleLoadResult(success: Boolean, records: List<ZaltaRaRecordBean>?) {
        if (success) {
            // 在推送列表到UI之前，登记已支付记录的 id
            records?.forEach { record ->
                if (record.isPay) {
                    IdTracker.getInstance().add(record.id)
                }
            }
            
            // A null record list is passed on as empty, so the UI still gets a success with no
            // items.
            onLoadSuccess(records ?: emptyList())
        } else {
            onLoadFailed()  // 加载失败（显示空/错误占位）
        }
    }

    /**
     * 删除记录
     */
    fun deleteRecord(id: Int, callback: Callback<Unit>) {
        RecordApi.deleteRecord(id, object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) {
                if (response?.isSuccessful == true) {
                    ToastUtils.show("档案纪录已删除")

                    // The caller's callback runs only on a successful response, before the id
                    // leaves IdTracker.
                    callback.invoke()

                    // 移除避免重复解锁
                    IdTracker.getInstance().remove(id)
                }
            }
        })
    }
}
