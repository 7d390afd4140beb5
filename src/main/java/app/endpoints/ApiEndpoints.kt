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
    val dorrorelCourseUrl: String = getDorrorelHost() + "/course/dorrorel"
    val obreraUrl: String = getDorrorelHost() + "/obrera"
    val obreraRecordUrl: String = getDorrorelHost() + "/obrera/record"
    val zengcaiyunUrl: String = getAlgorithmHost() + "/algorithm/v2/zengcaiyun"
    val timestampUrl: String = getAlgorithmHost() + "/algorithm/health/timestamp"
    val baziBelnetorUrl: String = getAlgorithmHost() + "/algorithm/v2/bazi/belnetor"
    val wanzongCourseUrl: String = getAlgorithmHost() + "/app_component/wanzong_course"
    val belnetorUrl: String = getAlgorithmHost() + "/algorithm/v2/bazi/belnetor"
    /**
     * The knock count uses the main API host, the course and obrera URLs the compass host, the rest
     * the algorithm host.
     */
    val knockCountUrl: String = baseUrl() + "/v3/knock/count"

}
