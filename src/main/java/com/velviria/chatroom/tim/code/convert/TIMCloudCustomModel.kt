/*
 * Holds flags Gson fills from cloudCustomData. The setters are private, so values come only from
 * deserialization or the defaults.
 */
package com.velviria.chatroom.tim.code.convert

import java.io.Serializable

class TIMCloudCustomModel : Serializable {
    // 原始返回值
    val originText = ""

    /* 信任值 */
    // 是否危险
    var isDangerous = false
        private set

    // 是否敏感返回
    var isSensitive = false
        private set

    // 是否推荐服务，1=是；0=否；
    var isRecommendService = 0
        private set

    // 推荐使用此老师接待就是 teacher_id=1，非推荐=0
    var teacherId = 0
        private set
}
