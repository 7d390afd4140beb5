package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.TaskGoldenExchangeData
import g5.a_2

/**
 * Fixes the type argument to TaskGoldenExchangeData; its d() feeds ParameterizedTypeRef.
 */
class ExchangeListType : a_2<TaskGoldenExchangeData>()
