/*
 * Captures the full generic type of the category-list response envelope so Gson can build the
 * nested list despite erasure.
 */
package com.wz.platform.home.viewmodel

import com.google.gson.reflect.TypeToken
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.wz.platform.base.bean.CommonRespBean

internal class BountyCategoryListTypeToken : TypeToken<CommonRespBean<List<BountyQuestionAskCategoryBean?>?>?>()
