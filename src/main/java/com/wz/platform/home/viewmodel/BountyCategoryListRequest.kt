/*
 * Fetches the bounty category list with a GET through requestHttpModel, parsing the JSON envelope
 * by a Gson type token. It returns the inner list, or null when the body or its data field is
 * missing.
 */
package com.wz.platform.home.viewmodel

import api.ApiUrls
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.wz.platform.base.bean.CommonRespBean
import convert.ParameterizedTypeRef
import oms.mmc.fast.vm.model.Response

internal suspend fun requestBountyCategoryList(): List<BountyQuestionAskCategoryBean?>? {
    val url = ApiUrls.getBountyCategoryListUrl()
    // The TypeToken subclass keeps the nested generic type available at runtime, which erasure
    // would otherwise strip before parsing.
    val converter = ParameterizedTypeRef<CommonRespBean<List<BountyQuestionAskCategoryBean?>?>?>(BountyCategoryListTypeToken().type)
    val response: Response<CommonRespBean<List<BountyQuestionAskCategoryBean?>?>?> = requestHttpModel(
        url = url,
        converter = converter
    )
    val data: CommonRespBean<List<BountyQuestionAskCategoryBean?>?>? = response.data
    return data?.data
}
