/*
 * Serializable guide data: a title, a subtitle and a list of entry beans.
 */
package com.wz.platform.common.bean

import java.io.Serializable

data class MingShuGuideBean(
    val title: String,
    val subTitle: String,
    val dec: List<MingShuGuideDataDecBean>
) : Serializable{

}
