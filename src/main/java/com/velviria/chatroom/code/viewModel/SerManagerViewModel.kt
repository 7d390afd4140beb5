/*
 * Keeps the item list for a screen that manages services: a category list, then a service list or
 * a no-data placeholder, plus a cached copy of the last service response. getManagerInfo fetches
 * categories and services at the same time and rebuilds items from both. changeCategory fetches
 * services again for one category and puts them at position 1. loadServices filters the cached
 * services by the saved keyword without any request. updateServerStatus posts a status change and
 * leaves any reload to its callback.
 */
package com.velviria.chatroom.code.viewModel

import android.content.Context
import android.text.TextUtils
import api.ApiUrls
import com.velviria.bountycommunity.bean.HttpModel
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoCategoryViewBinder
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceResult
import kotlinx.coroutines.async
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fast.vm.BaseViewModel
import app.resources.ResourceUtils
import toast.ToastUtils

class SerManagerViewModel : BaseViewModel() {
    /**
     * Only changeCategory sets this, and only when it gets a non-null category, so passing null
     * keeps the previous choice.
     */
    var category: SerCategoryResult? = null
        private set
    var userId = ""
    var searchKeyword = ""
    /**
     * Sent as the "status" parameter on every service request, so it takes effect only at the next
     * getManagerInfo or changeCategory.
     */
    var statusFilter: String = "all" // 默认显示全部
    /**
     * Position matters: changeCategory writes the service list at index 1 and expects the category
     * list at index 0.
     */
    val items = mutableListOf<Any>()
    private val lock = Any()
    /**
     * Last successful unfiltered service response; keyword filtering searches this cache, not
     * items.
     */
    private var serviceList: TeaServiceListResult? = null 
    
    /**
     * 根据关键词过滤服务列表
     * @param keyword 搜索关键词
     * @return 过滤后的服务列表
     */
    private fun filterServices(keyword: String): List<TeaServiceResult> {
        // The keyword is saved so that loadServices and later category changes apply it again.
        searchKeyword = keyword
        return if (TextUtils.isEmpty(keyword)) {
            // 关键词为空，返回全部数据
            serviceList?.list ?: emptyList()
        } else {
            // 根据标题或简介进行过滤
            val filterList = mutableListOf<TeaServiceResult>()
            serviceList?.list?.forEach { service ->
                // 搜索标题或简介
                if (service.serviceName.contains(keyword) ||
                    service.intro.contains(keyword)) {
                    filterList.add(service)
                }
            }
            filterList
        }
    }
    
    private suspend fun teaSerCategoryList(): SerCategoryListResult? {
        val url = ApiUrls.serCategoryListUrl()
        val response = getHttpModel<HttpModel<SerCategoryListResult>>(url)
        return response.data?.data
    }
    
    /**
     * categoryId 0 is sent when no category is chosen, as getManagerInfo does.
     */
    private suspend fun teaServerList(userId: String, categoryId: Int = 0): TeaServiceListResult? {
        val url = ApiUrls.teaServerListUrl()
        val params = HttpParams()
        params.put("user_id", userId)
        params.put("category_id", categoryId)
        params.put("status", statusFilter)
        
        val response = getHttpModel<HttpModel<TeaServiceListResult>>(url, params)
        return response.data?.data
    }
    /** Shows the loaded services that match the search keyword (all of them for none). */
    fun loadServices(refreshCallback: (Boolean) -> Unit) {
        // An existing service list is replaced in place so it keeps its position; otherwise the
        // filtered list is appended.
        val index = items.indexOfFirst { it is TeaServiceListResult }
        val filtered = TeaServiceListResult(filterServices(searchKeyword))
        if (index >= 0) items[index] = filtered else items.add(filtered)
        refreshCallback.invoke(false)
    }

    @Synchronized
    fun changeCategory(category: SerCategoryResult? = null, callback: (Boolean) -> Unit) {
        if (category != null) {
            this.category = category
        }
        doUILaunch {
            // Removes the old service list and type-0 placeholders (the network-error entries
            // added below) before fetching, so repeated failures do not stack errors; other
            // NoDataModel types stay.
            items.iterator().apply {
                while (hasNext()) {
                    when(val item = next()) {
                        is TeaServiceListResult -> {
                            remove()
                        }
                        is NoDataModel -> {
                            if (item.type == 0) {
                                remove()
                            }
                        }
                    }
                }
            }
            // 如果分类是Null，设置为0
            val c = category ?: this@SerManagerViewModel.category
            // Uses the argument, then the stored category, and id 0 if both are null.
            val result = teaServerList(userId, c?.id ?: 0)
            if (result != null) {
                // 保存服务列表数据
                serviceList = result
                
                // 根据当前搜索关键词过滤数据
                val filteredResult = if (TextUtils.isEmpty(searchKeyword)) {
                    result
                } else {
                    val filteredServices = filterServices(searchKeyword)
                    TeaServiceListResult(filteredServices)
                }
                
                // Example: items = [categories] gives size 1, so the list is inserted at 1; with
                // size 0 (no category data) nothing is added and callback is not called.
                if (items.size == 1) {
                    items.add(1, filteredResult)
                    callback.invoke(false)
                } else if (items.size >= 2) {
                    items[1] = filteredResult
                    callback.invoke(false)
                }
            } else {
                if (items.size >= 1) {
                    // The error placeholder is inserted only when there is at least one item, so
                    // with an empty list the callback is not called.
                    items.add(1, NoDataModel(0, ResourceUtils.getString(R.string.chat_network_error)))
                    callback.invoke(false)
                }
            }
        }
    }
    fun getManagerInfo(uid: String, callback: (Boolean) -> Unit) {
        doUILaunch {
            // Both requests run at the same time; items are rebuilt only after both have returned.
            val categories = async {
                teaSerCategoryList()
            }
            val services = async {
                teaServerList(uid)
            }
            val categoryResult = categories.await()
            val serviceResult = services.await()
            
            // 保存服务列表数据
            serviceList = serviceResult
            
            val list = mutableListOf<Any>()
            // Resets the shared selected tab to the first category to match the rebuilt list.
            TeaInfoCategoryViewBinder.selectedPosition = 0
            categories.let {
                if (categoryResult != null) list.add(categoryResult)
            }
            services.let {
                if (serviceResult != null) list.add(serviceResult)
            }
            // A null result is simply left out, so the services can end up at index 0 when the
            // category request fails.
            items.clear()
            items.addAll(list)
            callback.invoke(true)
        }
    }
    fun updateServerStatus(context: Context, sid: String, status: String, callback: () -> Unit) {
        doUILaunch {
            val loadingDialog = DialogUtils.showLoadingDialog(
                context,
                context.getString(R.string.chat_handling)
            )
            val url = ApiUrls.updateServerStatusUrl()
            val params = HttpParams()
            params.put("teacher_service_id", sid)
            params.put("status", status)
            
            val response = postHttpModel<Any>(url, params)
            // The dialog is dismissed before the result is checked, so it closes on success and on
            // failure.
            loadingDialog.dismiss()
            
            if (response.isSuccessful) {
                ToastUtils.show(context.getString(R.string.chat_operate_success))
                callback.invoke()
            } else {
                // On failure the server's message is shown and callback is not called.
                val errorMsg = response.msg
                ToastUtils.show(errorMsg)
            }
        }
    }
}
