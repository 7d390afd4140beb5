/*
 * Wraps a list of gift benefit records for serialization.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class GiftBenefitDataBean(
    val list: List<GiftBenefitBean>
) : Serializable
