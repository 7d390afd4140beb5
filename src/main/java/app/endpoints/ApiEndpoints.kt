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
    private val dorrorelCourseUrl: String = getDorrorelHost() + "/course/dorrorel"
    private val obreraUrl: String = getDorrorelHost() + "/obrera"
    private val obreraRecordUrl: String = getDorrorelHost() + "/obrera/record"
    private val zengcaiyunUrl: String = getAlgorithmHost() + "/algorithm/v2/zengcaiyun"
    private val timestampUrl: String = getAlgorithmHost() + "/algorithm/health/timestamp"
    private val baziBelnetorUrl: String = getAlgorithmHost() + "/algorithm/v2/bazi/belnetor"
    private val wanzongCourseUrl: String = getAlgorithmHost() + "/app_component/wanzong_course"
    private val belnetorUrl: String = getAlgorithmHost() + "/algorithm/v2/bazi/belnetor"
    /**
     * The knock count uses the common base, the course and obrera URLs use the app base, the rest
     * use the algorithm base.
     */
    private val knockCountUrl: String = baseUrl() + "/v3/knock/count"

    fun getObreraRecordUrl(): String = obreraRecordUrl
    fun getObreraUrl(): String = obreraUrl
    fun getZengcaiyunUrl(): String = zengcaiyunUrl
    fun getTimestampUrl(): String = timestampUrl
    fun getWanzongCourseUrl(): String = wanzongCourseUrl
    fun getKnockCountUrl(): String = knockCountUrl

    fun getBelnetorUrl(): String = belnetorUrl

}
