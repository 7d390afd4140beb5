package com.wz.platform.home.bean

import java.io.Serializable

/** 用户的金豆信息（wanzong/bean/user 的结果） */
data class GoldenBeanUserBean(
    val data: GoldenBeanUserData?
) : Serializable

/** bean_num：当前金豆数 */
data class GoldenBeanUserData(
    val bean_num: Int
) : Serializable
