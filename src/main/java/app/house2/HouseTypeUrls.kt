package app.house2

import config.api.AlgorithmBaseApi

/**
 * Each URL is concatenated once, when the object is initialised, so a later change to getBaseUrl()
 * does not reach these fields.
 */
object HouseTypeUrls : AlgorithmBaseApi() {
    @JvmField
    val HOUSE_TYPE_RECORD_ADD_URL = getBaseUrl() + "/housetype/records/add"

    @JvmField
    val HOUSE_TYPE_RECORD_LIST_URL = getBaseUrl() + "/housetype/records/list"

    @JvmField
    val HOUSE_TYPE_RECORD_EDIT_URL = getBaseUrl() + "/housetype/records/edit"

    @JvmField
    val HOUSE_TYPE_RECORD_DEL_URL = getBaseUrl() + "/housetype/records/del"

    @JvmField
    val HOUSE_TYPE_RECORD_BIND_URL = getBaseUrl() + "/housetype/records/bind"

    /**
     * 户型测算v2接口
     */
    @JvmField
    val ANALYZE_HOUSE_V2_URL = getBaseUrl() + "/v2/analyze/house"

    /**
     * 风水大师通信录
     */
    @JvmField
    val FENGSHUI_CONTACTS_URL = getBaseUrl() + "/contacts/fengshui"

    @JvmField
    val ANALYZE_MASTER_URL = getBaseUrl() + "/analyze/master"


    /**
     * 风水大师通信录-旧
     */
    @JvmField
    val OLD_FENGSHUI_CONTACTS_URL = getBaseUrl() + "/old/contacts/fengshui"

}
