package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 老师信息的基类，打赏老师页面以 TEACHER_RESULT 收到它
 */
open class BaseTeaInfo : Serializable
