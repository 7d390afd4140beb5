package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.TaskGoldenExchangeData
import com.google.gson.reflect.TypeToken as a_2

/**
 * Fixes the type argument to TaskGoldenExchangeData; its type feeds ParameterizedTypeRef.
 */
class ExchangeListType : a_2<TaskGoldenExchangeData>()
