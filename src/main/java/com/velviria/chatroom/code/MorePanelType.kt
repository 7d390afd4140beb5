package com.velviria.chatroom.code

/**
 * Each entry pairs a numeric code, 0 to 7, with a string flag.
 */
enum class MorePanelType(val code: Int, val flag: String) {
    PICTURE(0, "gallery"),//图片
    TAKE_PHOTO(1, "camera"),//拍照
    SEND_SERVICE(2, "sendService"),//提问或购买
    CHECK_BAZI(3, "baZiPan"),//查看八字
    CHECK_ELREVAN(4, "elreVanPan"),//查看紫微
    SERVICE_RECOMMEND(5, "serviceRecommend"),//付费后推荐服务
    QUESTION_HISTORY(6, "questionHistory"),//提问记录
    MSG_HISTORY(7, "msgHistory");//消息记录
}
