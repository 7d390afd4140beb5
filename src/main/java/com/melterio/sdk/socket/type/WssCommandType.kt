/*
 * Names each socket command with the string code it is sent or matched under; toString returns
 * that code, so a constant placed in a string template or concatenation yields the wire string
 * rather than the enum name.
 */
package com.melterio.sdk.socket.type

enum class WssCommandType(val code: String) {
    ERROR("error"),
    WARNING("warning"),
    BIND_ROOM("bind"),//注册进入房间
    ROOM_INFO("roomInfo"),
    MSG_UNREAD_NUM("msgNoReadNum"),
    GUIDE_TIPS("guideTips"),
    USER_REMIND_FREE_CALL_TIME("userRemindFreeCallTime"),


    MSG_LIST("msgList"),
    SEND_MSG("sendMsg"),
    HEART_BEAT("ping"),//心跳
    TEACHER_PHRASE_LIST("phraseList"),
    ADD_TEACHER_PHRASE("setPhrase"),
    DELETE_TEACHER_PHRASE("delPhrase"),

    DELETE_MSG("delMsg"),//拉黑时删除一段时间的消息
    READ_MSG("readMsg"),//消息已读
    WITHDRAW_MSG("withdrawMsg"),//撤回消息
    IS_TO_USER_ONLINE("isToUserOnline"),//用户是否在线
    VOICE_COMPLETE("voiceComplete"),//语音播放完毕
    ORDER("order"),//预生成订单
    SEND_MSG_LIMIT("sendMsgLimit"),//用户发消息限制
    GET_RECOMMEND_SERVICE_LIST("recommendServiceList"),//信息提醒-获取推荐服务列表
    CLOSE_ROOM("closeRoom"),//房间关闭, 子账号
    RE_OPEN_ROOM("openRoom"),//再次打开房间, 子账号
    KEYWORD_POPUP("popup"),//关键词任务-关键词弹框
    KEYWORD_POPUP_CLICK("click"),//命中关键词弹窗的点击
    HIGH_SERVICE_INFO("highServiceInfo"),
    USER_USABLE_COUPON("userUsableCoupon"),
    BA_ZI_CARD("bazi_card"), //八字盘
    TAROT_CARD("tarot_card"), //抽塔罗
    UPDATE_OVER_TIME("update_over_time"), //更新超时
    GUESS_YOU_WANT_CARD("guessYouWantCard"); //你可能想了解

    /**
     * Codes do not always follow the constant names: HEART_BEAT gives "ping" and MSG_UNREAD_NUM
     * gives "msgNoReadNum", so match incoming text by code, not by name.
     */
    override fun toString(): String {
        return this.code
    }

}
