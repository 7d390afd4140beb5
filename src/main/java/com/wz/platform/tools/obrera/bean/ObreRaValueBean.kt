package com.wz.platform.tools.obrera.bean

import java.io.Serializable

/**
 * The 财神 answer: the record under "data".
 */
data class ObreRaValueBean(
    val data: ObreRaRecordBean?
) : Serializable
