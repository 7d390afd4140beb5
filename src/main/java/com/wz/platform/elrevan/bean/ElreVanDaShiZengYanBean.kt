package com.wz.platform.elrevan.bean

import java.io.Serializable

/** 大师赠言（算法接口 elrevan/doushu 的 da_shi_zeng_yan）：按主题分段的寄语。 */
data class ElreVanDaShiZengYanBean(
    val title: String = "",
    val personInfo: List<PersonInfoBean>? = null,
) : Serializable {
    data class PersonInfoBean(val title: String = "", val content: List<String> = emptyList()) : Serializable
}
