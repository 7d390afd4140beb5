package com.wz.platform.base.bean

import java.io.Serializable

/** The server's common reply envelope: a status code, a message and the payload. */
class CommonRespBean<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: T? = null,
) : Serializable
