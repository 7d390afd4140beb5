/*
 * Captures BountyHomeConfigDto as a Gson TypeToken for the home-config converter.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.BountyHomeConfigDto
import com.google.gson.reflect.TypeToken

class BountyHomeConfigDtoTypeToken : TypeToken<BountyHomeConfigDto>()
