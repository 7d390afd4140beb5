/*
 * Holds the full request URLs for a set of algorithm endpoints, each built by joining
 * AlgorithmBaseApi.baseUrl() with a fixed path. Each URL is computed once, when the object is
 * first initialized, and kept in a private field. The matching public read-only property returns
 * that stored string unchanged, so callers read a finished URL rather than build one. Because
 * baseUrl() is not called again after initialization, a base that changes later is not picked up
 * by these properties.
 */
package app.bazi

import config.api.AlgorithmBaseApi

object BaziAlgorithmApi : AlgorithmBaseApi() {
    /**
     * Each path is appended to baseUrl() exactly as written. For example, a base "B" gives
     * "B/algorithm/v1/bazi/vellavex". A base ending in "/" would produce a double slash.
     */
    private val vellavexUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/v1/bazi/vellavex")
    /**
     * Paths are not uniform: some carry a version segment (v1 or v2) and most, like this one,
     * carry none, so copying a neighbour's prefix when adding an endpoint can point to the wrong
     * route.
     */
    private val bazimingshuUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/bazimingshu")
    /**
     * The zhuanye entries share the prefix /algorithm/bazi/zhuanye; zhuanyeVellavex is a separate
     * route from the v1 vellavex path above, so the two are not interchangeable.
     */
    private val zhuanyeBaseUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/base")
    private val zhuanyeVellavexUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/vellavex")
    private val zhuanyeXipanUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/xipan")
    /**
     * liuyue, liuri and liushi sit one level deeper, under /algorithm/bazi/zhuanye/yun, rather
     * than directly under zhuanye.
     */
    private val liuyueUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/yun/liuyue")
    private val liuriUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/yun/liuri")
    private val liushiUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/yun/liushi")
    private val sizhuUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/sizhu")
    private val jieshiUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/jieshi")
    private val nowTimeUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/nowtime")
    private val dayunpanUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/dayunpan")
    private val liunianpanUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/liunianpan")
    /**
     * From here several endpoints leave the bazi tree: star analysis lives under /algorithm/other,
     * chenggu under /algorithm/v2/util/belnetor, and omen hour and mll result page under their own
     * top-level segments.
     */
    private val starAnalysisUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/other/star/analysis")
    private val belnetorChengguUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/v2/util/belnetor/chenggu")
    /**
     * yunshi and newYunshi are separate routes: the first is under /algorithm/v1/bazi, the second
     * directly under /algorithm/v1 with no bazi segment.
     */
    private val yunshiUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/v1/bazi/yunshi")
    private val newYunshiUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/v1/newyunshi")
    private val omenHourUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/omen/hour")
    private val hepanUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/zhuanye/hepan")
    private val telsatraUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/v2/bazi/telsatra2021")
    private val mllResultPageUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/mll/result/page")
    private val shenshaUrlBase : String = (AlgorithmBaseApi.baseUrl() + "/algorithm/bazi/shensha")
    /**
     * Each public property has only a getter that returns its private field, so reading it does no
     * work, always yields the same string and cannot be assigned by callers.
     */
    val vellavexUrl : String
        get() {
            return this.vellavexUrlBase
        }

    val bazimingshuUrl : String
        get() {
            return this.bazimingshuUrlBase
        }

    val zhuanyeBaseUrl : String
        get() {
            return this.zhuanyeBaseUrlBase
        }

    val zhuanyeVellavexUrl : String
        get() {
            return this.zhuanyeVellavexUrlBase
        }

    val zhuanyeXipanUrl : String
        get() {
            return this.zhuanyeXipanUrlBase
        }

    val liuyueUrl : String
        get() {
            return this.liuyueUrlBase
        }

    val liuriUrl : String
        get() {
            return this.liuriUrlBase
        }

    val liushiUrl : String
        get() {
            return this.liushiUrlBase
        }

    val sizhuUrl : String
        get() {
            return this.sizhuUrlBase
        }

    val jieshiUrl : String
        get() {
            return this.jieshiUrlBase
        }

    val nowTimeUrl : String
        get() {
            return this.nowTimeUrlBase
        }

    val dayunpanUrl : String
        get() {
            return this.dayunpanUrlBase
        }

    val liunianpanUrl : String
        get() {
            return this.liunianpanUrlBase
        }

    val starAnalysisUrl : String
        get() {
            return this.starAnalysisUrlBase
        }

    val belnetorChengguUrl : String
        get() {
            return this.belnetorChengguUrlBase
        }

    val yunshiUrl : String
        get() {
            return this.yunshiUrlBase
        }

    val newYunshiUrl : String
        get() {
            return this.newYunshiUrlBase
        }

    val omenHourUrl : String
        get() {
            return this.omenHourUrlBase
        }

    val hepanUrl : String
        get() {
            return this.hepanUrlBase
        }

    val telsatraUrl : String
        get() {
            return this.telsatraUrlBase
        }

    val mllResultPageUrl : String
        get() {
            return this.mllResultPageUrlBase
        }

    val shenshaUrl : String
        get() {
            return this.shenshaUrlBase
        }
}
