package com.melterio.sdk.socket.type

/**
 * 消息类型
 */
enum class MsgType(val code: Int) {
    /**
     * Codes are not contiguous: 4 and 12 have no entry, so use the code, not the ordinal, to match
     * a value.
     */
    TEXT(1),//文本消息
    IMAGE(2), //图片
    VOICE(3), //语音
    REWARD(5), //打赏
    RECOMMEND_SERVER(6), //推荐服务
    PAY_SERVER(7), //支付服务
    TEACHER_INTRODUCTION(8), //老师介绍
    DELAY_TIME(9), //延时时间
    COUPON(10), //优惠券
    RECOMMEND_GOODS(11), //推荐商品
    CALL_RESULT(13), //通话记录
    WARN_TIP(14), //提醒消息
    REPORT_CARD(15), //服务消息-测评结果及报告内容
    WARM_HEART_TOOLS(16), //温情问候消息
    WARM_HEART_REPORT(17), //温情问候-报告消息
    ASSESS_TOOLS(18), //测评结果消息
    ASSESS_RESULT(19), //评价消息
    CONSULTANT_END(20), //咨询会话结束
    SETMEAL_CALL_END(21), //套餐电话倒计时
    IN_CALLING(22), //正在通话中
    SALES_LEAVE_MSG(23), //销售消息
    FILL_REPORT(24), //填报信息提醒
    SEE_REPORT(25), //看报告提醒
    AUTOMATIC_RESPONSE(26), //自动回复消息
    PAGE_JUMP_TIP(27), //跳转页面提示
    GIFT_TIP(28), //礼物提示
    SYSTEM_SERVICE_RECOMMEND(29), //延伸服务提示
    EIGHT_TRAY(30), //八字盘相关
    TAROT_INFO_CARD(31), //塔罗说明卡片
    TOOL_INFO_CARD(32), //工具说明卡片
    SHARE_CARD(33); //分享卡片

    /**
     * Returns the numeric code, so string templates give the code (TEXT gives "1"), not the name.
     */
    override fun toString(): String {
        return this.code.toString()
    }


}
