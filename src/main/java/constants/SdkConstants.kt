package constants

/**
 * Constants of the consult SDK: the report events it sends to the host, and the gateway's app key
 * and secret. The key and secret are not in the tree: empty, so requests are signed with the host's
 * product id and secret (SdkConfig).
 */
object SdkConstants {
    const val appId = ""
    const val app_secret = ""

    const val CONSULT = "consult"
    const val CONSULT_EVENT = "consult"
    const val CONSULT_EVENT_LABEL = "老师主页点击咨询"
    const val HOME_PAGE_EVENT = "teacher_home_page"
    const val HOME_PAGE_EVENT_LABEL = "进入老师主页"
    const val orderEventId = "chat_order_click"
    const val orderEventName = "咨询室点击下单"
}
