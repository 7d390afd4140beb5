/*
 * Builds signed, cached GET requests for the doushu algorithm endpoint through OkGo, and cancels
 * pending requests by tag. Callers take the shared instance, get a request from getDoushuRequest
 * and execute it themselves. The tag they pass in is the same key that cancelRequests later uses
 * to drop those requests.
 */
package oms.mmc.fortunetelling.independent.elrevan.net

import android.content.Context
import android.text.TextUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import common.http.base.sign.Sign

class ElreVanCoreRequestManager {

    companion object {
        /**
         * Created lazily under a lock, so every caller shares a single manager.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ElreVanCoreRequestManager() }
    }

    /**
     * 取消网络请求
     */
    fun cancelRequests(tag: Any?) {
        OkGo.getInstance().cancelTag(tag)
    }

    /**
     * 获取斗数信息
     */
    fun getDoushuRequest(context: Context?, name:String?, birthday: String?, sex: String?, nowYear: Int,nowMonth: Int, day: String, filter: String?, tag: Any?): GetRequest<String> {

        val httpGet = OkGo.get<String>("https://api.fortune.example/algorithm/v1/elrevan/doushu")
        // The host and path given here repeat the URL above, so the signature header is computed
        // for the same request that is sent.
        val mHeaders = Sign.createSignatureHeader(
                "api.fortune.example", httpGet.method.toString(), "/algorithm/v1/elrevan/doushu")
        val mParams = HttpParams().apply {
            put("birthday", birthday)
            put("gender", sex)
            put("filter", filter)
            put("name", name)//名字
            // A year of 0 means none was given, so "year" is left out; for example, nowYear 0
            // sends no year and 2024 sends year=2024.
            if (nowYear!= 0) {
                put("year", nowYear)
            }
            // -1 marks "no month", so month 0 is still sent as months=0.
            if(nowMonth!=-1){
                put("months", nowMonth)
            }
            // A null or empty day leaves out yunshi_time.
            if (!TextUtils.isEmpty(day)) {
                put("yunshi_time", day)
            }
            put("encryption", "yes")
        }
        // The request is returned without being executed; it is cached until the end of the day
        // and retried up to 3 times.
        return httpGet.tag(tag)
                .headers(mHeaders)
                .headers(Sign.HeaderDeviceId(context))
                .params(mParams)
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .retryCount(3)
    }



}
