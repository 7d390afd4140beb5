package com.wz.platform.tools.hour.dto

import java.io.Serializable

// 获取 传入时间戳的养生信息
data class HealthTimestampDto(
    val data: HealthInfoData?
): Serializable
