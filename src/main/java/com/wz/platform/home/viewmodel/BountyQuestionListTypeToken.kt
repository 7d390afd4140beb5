/*
 * Captures the full generic type of the question-list response envelope so Gson can build the
 * nested bean despite erasure.
 */
package com.wz.platform.home.viewmodel

import com.google.gson.reflect.TypeToken
import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.wz.platform.base.bean.CommonRespBean

internal class BountyQuestionListTypeToken : TypeToken<CommonRespBean<BountyQuestionAskListBean?>?>()
