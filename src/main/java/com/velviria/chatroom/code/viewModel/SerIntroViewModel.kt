/*
 * Fetches a service statement from the config endpoint, picking the user or teacher variant, and
 * publishes its step list to the inherited itemsLiveData and its description to
 * serviceDescription.
 */
package com.velviria.chatroom.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.velviria.bountycommunity.bean.ConfigModel
import com.velviria.chatroom.code.ui.teainfo.model.ServiceIntroResult
import api.ApiUrls
import com.velviria.bountycommunity.bean.HttpModel
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.viewmodel.BaseRvViewModel

class SerIntroViewModel : BaseRvViewModel() {
    /** 服务描述 **/
    val serviceDescription = MutableLiveData<String>()

    /**
     * 获取服务介绍信息
     */
    fun fetchServiceIntro(isUser: Boolean) {
        doUILaunch {
            val baseUrl = ApiUrls.configUrl()
            // true requests "user_service_statement", false requests "teacher_service_statement".
            val identifier = if (isUser) {
                "user_service_statement"
            } else {
                "teacher_service_statement"
            }
            val params = com.lzy.okgo.model.HttpParams()
            params.put("identifier", identifier)
            val response = getHttpModel<HttpModel<ConfigModel<ServiceIntroResult>>>(baseUrl, params)
            // If any nested level is null, neither LiveData is updated and observers keep their
            // previous values.
            val data = response.data?.data?.config
            data?.let {
                itemsLiveData.value = data.serviceStep
                serviceDescription.value = data.serviceDescription
            }
        }
    }

}
