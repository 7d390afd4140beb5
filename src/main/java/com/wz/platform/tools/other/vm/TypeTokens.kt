package com.wz.platform.tools.other.vm

import com.google.gson.reflect.TypeToken
import com.wz.platform.base.bean.CommonRespBean
import oms.mmc.fast.vm.model.Response

/** The reply type of the knock-count upload: the server's Response envelope around a Boolean. */
class SaveDataTypeToken : TypeToken<Response<Boolean>>()

/** The reply type of the knock-count query: the common envelope around the total count. */
class KnockDataTypeToken : TypeToken<CommonRespBean<Long>>()
