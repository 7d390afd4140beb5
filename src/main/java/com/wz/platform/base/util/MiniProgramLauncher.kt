/*
 * Opens mini-program or web pages from remotely configured addresses. Most entries read a URL from
 * RemoteConfig by key, fall back to a built-in default, and pass it to MiniProgramManager. The
 * detail, home and asks pages instead build a URL from ApiUrls.getXcxUrl(), the app channel and a
 * page path, and open it through WebJumpHelper. The object holds no state, and every call reads
 * the config again.
 */
package com.wz.platform.base.util

import android.content.Context
import config.api.ApiUrls
import app.config.AppConfigHolder
import remoteconfig.RemoteConfig

object MiniProgramLauncher {


    /**
     * JvmStatic lets Java callers invoke this method directly on MiniProgramLauncher.
     */
    @JvmStatic
    fun openCompassAnalysis(activity: Context) {
        // Uses the same key as openCompassAnalysisH5, so both open the same URL once the key is
        // set remotely; only their fallbacks differ.
        val url = RemoteConfig.getInstance().getString(
            "compass_analysis_h5",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde88e56aa434f3&id=1259"
        )
        MiniProgramManager.getInstance().open(activity, url)
    }

    /**
     * A null context returns before the config lookup, so the entry points with nullable contexts
     * do nothing in that case.
     */
    private fun launchMiniProgram(context: Context?, key: String, defaultValue: String) {
        if (context == null) return
        val url = RemoteConfig.getInstance().getString(key, defaultValue)
        MiniProgramManager.getInstance().open(context, url)
    }

    /**
     * Routes through launchMiniProgram, so a null context is tolerated here.
     */
    fun openConsultBaziName(context: Context?) {
        launchMiniProgram(context,
            "consult_bazi_name_consult",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde3623574365f3&id=1235")
    }

    /** 悬赏社区 */
    fun openBountyCommunity(context: Context) {
        // The fallback here is a relative page path rather than a full URL.
        val url = RemoteConfig.getInstance().getString("mini_program_bounty_community", "pages/temp1/index?type=5")
        MiniProgramManager.getInstance().open(context, url)
    }

    /** 罗盘解析 */
    fun openCompassAnalysisH5(context: Context) {
        val url = RemoteConfig.getInstance().getString(
            "compass_analysis_h5",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde4ba13d19010e&id=1264"
        )
        MiniProgramManager.getInstance().open(context, url)
    }

    fun openDailyQian(context: Context) {
        val url = RemoteConfig.getInstance().getString("mini_program_daily_qian",
            "https://hd.daily-sign.example/appone/daoliang/qiwei/meiqiyiqian?channel=app_az_111116")
        MiniProgramManager.getInstance().open(context, url)
    }

    /**
     * Routes through launchMiniProgram, so a null context is tolerated.
     */
    fun openConsultCaiyun(context: Context?) {
        launchMiniProgram(context,
            "consult_fetch_caiyun",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde9efe04a77130&id=1243")
    }

    /**
     * Routes through launchMiniProgram, so a null context is tolerated.
     */
    fun openConsultGanqing(context: Context?) {
        launchMiniProgram(context,
            "consult_fetch_ganqing",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcdee2f123b1a28f&id=1244")
    }

    /** 黄历老师 */
    fun openBelneTorTeacher(context: Context) {
        val url = RemoteConfig.getInstance().getString(
            "huang_li_teacher_read",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde21accac806fa&id=1258"
        )
        MiniProgramManager.getInstance().open(context, url)
    }

    fun openDorrorelCourse(context: Context) {
        val url = RemoteConfig.getInstance().getString(
            "mini_program_dorrorel_course",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde2466e6e81029&id=680&channel=app_az_1007"
        )
        MiniProgramManager.getInstance().open(context, url)
    }

    /** 解读命盘 */
    fun openMingPanJieDu(context: Context) {
        // Shares its fallback with openDorrorelCourse but reads a different key, so the two can be
        // configured separately.
        val url = RemoteConfig.getInstance().getString(
            "mini_program_ming_pan_jie_du",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde2466e6e81029&id=680&channel=app_az_1007"
        )
        MiniProgramManager.getInstance().open(context, url)
    }

    fun openShijingCompassUnlock(context: Context) {
        val url = RemoteConfig.getInstance().getString(
            "shijing_compass_unlock",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde4b392910132f&id=1260"
        )
        MiniProgramManager.getInstance().open(context, url)
    }

    fun openShijingFit(context: Context) {
        val url = RemoteConfig.getInstance().getString(
            "shijing_fit",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcdef227c2a76ae3&id=1262"
        )
        MiniProgramManager.getInstance().open(context, url)
    }

    fun openSmartCompassTip(context: Context) {
        val url = RemoteConfig.getInstance().getString(
            "smart_compass_tip_dialog",
            "https://im-api.consult-service.example/customer_acquisition/transfer/livecode?link_id=cawcde88e56aa434f3&id=1259"
        )
        MiniProgramManager.getInstance().open(context, url)
    }

    /** 详情页：packageB/pages/sc/detail，id 为空时打开首页 */
    fun openDetail(context: Context, id: String? = null) {
        // A null or empty id opens the home page instead. For example, openDetail(ctx, "42")
        // appends &l=packageB%2Fpages%2Fsc%2Fdetail&id=42.
        if (id.isNullOrEmpty()) {
            openHome(context)
            return
        }
        // The page path is percent-encoded here, while openHome and openAsks pass their slashes as
        // they are; id is appended as given.
        openInBrowser(context, "&l=packageB%2Fpages%2Fsc%2Fdetail&id=$id")
    }

    /** 首页：packageB/pages/sc/home */
    fun openHome(context: Context) {
        openInBrowser(context, "&l=packageB/pages/sc/home")
    }

    /** pages/me/asks */
    fun openAsks(context: Context) {
        openInBrowser(context, "&l=/pages/me/asks")
    }

    /**
     * 通过 WebJumpHelper 打开带 channel 参数的小程序页
     */
    private fun openInBrowser(context: Context, path: String) {
        // The parts are joined by plain concatenation, so each path must begin with "&". For
        // example, openAsks yields getXcxUrl() + "&channel=" + channel + "&l=/pages/me/asks".
        WebJumpHelper.openWebPage(
            context,
            ApiUrls.getXcxUrl() + "&channel=" + AppConfigHolder.instance.appConfig.getChannel() + path
        )
    }
}
