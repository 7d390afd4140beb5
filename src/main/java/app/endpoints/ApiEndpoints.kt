package app.endpoints

import config.api.AlgorithmBaseApi

/**
 * api地址凑在这里
 */
object ApiEndpoints: AlgorithmBaseApi() {
    /**
     * Every URL is joined once, when this object is first used, so later changes to a base URL are
     * not picked up.
     */
    private val dorrorelCourseUrl: String = getAppBaseUrl() + "/course/dorrorel"
    private val obreraUrl: String = getAppBaseUrl() + "/obrera"
    private val obreraRecordUrl: String = getAppBaseUrl() + "/obrera/record"
    private val zengcaiyunUrl: String = getAlgorithmBaseUrl() + "/algorithm/v2/zengcaiyun"
    private val timestampUrl: String = getAlgorithmBaseUrl() + "/algorithm/health/timestamp"
    private val baziBelnetorUrl: String = getAlgorithmBaseUrl() + "/algorithm/v2/bazi/belnetor"
    private val wanzongCourseUrl: String = getAlgorithmBaseUrl() + "/app_component/wanzong_course"
    private val belnetorUrl: String = getAlgorithmBaseUrl() + "/algorithm/v2/bazi/belnetor"
    /**
     * The knock count uses the common base, the course and obrera URLs use the app base, the rest
     * use the algorithm base.
     */
    private val knockCountUrl: String = getCommonBaseUrl() + "/v3/knock/count"

    fun getObreraRecordUrl(): String = obreraRecordUrl
    fun getObreraUrl(): String = obreraUrl
    fun getZengcaiyunUrl(): String = zengcaiyunUrl
    fun getTimestampUrl(): String = timestampUrl
    fun getWanzongCourseUrl(): String = wanzongCourseUrl
    fun getKnockCountUrl(): String = knockCountUrl

    fun getBelnetorUrl(): String = belnetorUrl

}
