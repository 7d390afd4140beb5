package app.ad

/**
 * 广告URL管理类
 */
object AdUrls {
    // 基础URL配置
    private var sandboxBaseUrl = "http://sandbox-api.adserver.example"

    /**
     * The sandbox flag only picks the base. Each path is appended to it, so getAdUrl(false) is the
     * production base followed by /cesuan-ad/ad.
     */
    private var baseUrl: String = "https://api.adserver.example"

    private var adPath: String = "/cesuan-ad/ad"

    private var sectionAdPath: String = "/cesuan-ad/section/ad"

    private var modalPath: String = "/cesuan-ad/modal"

    /**
     * 根据是否沙盒环境获取正确的基础URL
     *
     * @param isSandbox 是否沙盒环境
     * @return 基础URL
     */
    private fun getBaseUrl(isSandbox: Boolean): String {
        return if (isSandbox) sandboxBaseUrl else baseUrl
    }

    /**
     * 获取广告API URL
     *
     * @param isSandbox 是否沙盒环境
     * @return 完整广告API URL
     */
    fun getAdUrl(isSandbox: Boolean): String {
        return "${getBaseUrl(isSandbox)}$adPath"
    }

    /**
     * 获取模态API URL
     *
     * @param isSandbox 是否沙盒环境
     * @return 完整模态API URL
     */
    fun getModalUrl(isSandbox: Boolean): String {
        return "${getBaseUrl(isSandbox)}$modalPath"
    }
}
