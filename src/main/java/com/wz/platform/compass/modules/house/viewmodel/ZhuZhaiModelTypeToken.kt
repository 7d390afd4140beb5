package com.wz.platform.compass.modules.house.viewmodel

import com.wz.platform.compass.modules.house.model.ZhuZhaiModel
import com.google.gson.reflect.TypeToken as TypeReference

// Captures the generic ZhuZhaiModel type for the response converter.
class ZhuZhaiModelTypeToken : TypeReference<ZhuZhaiModel>()
