package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.TaskGoldenExchangeData
import com.google.gson.reflect.TypeToken

/**
 * Fixes the type argument to TaskGoldenExchangeData; its type feeds ParameterizedTypeRef.
 */
class ExchangeListType : TypeToken<TaskGoldenExchangeData>()
