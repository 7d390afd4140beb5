package com.melterio.sdk.code

//绑定订单类型
enum class BindOrderTypeEnum(var code: Int) {
    /**
     * code is each type's numeric value, starting at 1.
     */
    REWARD(1),//奖励
    CONSULT_SERVER(2),//咨询
    VOC_PKG(3),

}
