package com.wz.platform.compass.modules.house.viewmodel

import com.wz.platform.compass.modules.house.model.ZhuZhaiModel
import com.google.gson.reflect.TypeToken

// Captures the generic ZhuZhaiModel type for the response converter.
class ZhuZhaiModelTypeToken : TypeToken<ZhuZhaiModel>()
