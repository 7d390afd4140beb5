package app.house2

import config.api.AlgorithmBaseApi

/**
 * Each URL is concatenated once, when the object is initialised, so a later change to baseUrl()
 * does not reach these fields.
 */
object HouseTypeUrls : AlgorithmBaseApi() {
    @JvmField
    val HOUSE_TYPE_RECORD_ADD_URL = baseUrl() + "/housetype/records/add"

    @JvmField
    val HOUSE_TYPE_RECORD_LIST_URL = baseUrl() + "/housetype/records/list"

    @JvmField
    val HOUSE_TYPE_RECORD_EDIT_URL = baseUrl() + "/housetype/records/edit"

    @JvmField
    val HOUSE_TYPE_RECORD_DEL_URL = baseUrl() + "/housetype/records/del"

    @JvmField
    val HOUSE_TYPE_RECORD_BIND_URL = baseUrl() + "/housetype/records/bind"

    /**
     * 户型测算v2接口
     */
    @JvmField
    val ANALYZE_HOUSE_V2_URL = baseUrl() + "/v2/analyze/house"

    /**
     * 风水大师通信录
     */
    @JvmField
    val FENGSHUI_CONTACTS_URL = baseUrl() + "/contacts/fengshui"

    @JvmField
    val ANALYZE_MASTER_URL = baseUrl() + "/analyze/master"


    /**
     * 风水大师通信录-旧
     */
    @JvmField
    val OLD_FENGSHUI_CONTACTS_URL = baseUrl() + "/old/contacts/fengshui"

}
