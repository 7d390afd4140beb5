package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.BountyHomeConfigDto
import com.google.gson.reflect.TypeToken as a_2

/**
 * The concrete type argument stays in the generic superclass, surviving erasure for JSON
 * conversion.
 */
class BountyHomeConfigDtoTypeToken : a_2<BountyHomeConfigDto>()
