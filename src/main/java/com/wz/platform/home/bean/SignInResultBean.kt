package com.wz.platform.home.bean

import java.io.Serializable

/** 签到接口的结果：签到后的签到信息 */
data class SignInResultBean(
    val data: WanZongSignInBean?
) : Serializable
