/*
 * Builds a fixed query for the first two bounty questions, with both support flags set to 1. It
 * passes this and the endpoint URL to requestHttpModel, along with a type reference for the nested
 * response wrapper.
 */
package com.wz.platform.home.viewmodel

import api.ApiUrls
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.wz.platform.base.bean.CommonRespBean
import convert.ParameterizedTypeRef
import oms.mmc.fast.vm.model.Response

/**
 * The anonymous TypeToken subclass keeps the generic type
 * CommonRespBean<BountyQuestionAskListBean> at runtime, which erasure would otherwise lose.
 */
suspend fun fetchBountyQuestionList(): Response<CommonRespBean<BountyQuestionAskListBean>> {

    // Page 1 with size 2 limits the result to two questions.
    val httpParams = HttpParams()
    httpParams.put("page", 1)
    httpParams.put("size", 2)
    httpParams.put("is_support_qiuzhu", 1)
    httpParams.put("is_support_telsatra", 1)
    val  url:String=ApiUrls.getBountyQuestionListUrl()
    // getHttpModel switches to the IO dispatcher itself
    return requestHttpModel(
        url,
        httpParams,
        null,
        false,
        null,
        null,
        ParameterizedTypeRef<CommonRespBean<BountyQuestionAskListBean>>(
            object :
                TypeToken<CommonRespBean<BountyQuestionAskListBean>>() {}.type
        )
    )
}
