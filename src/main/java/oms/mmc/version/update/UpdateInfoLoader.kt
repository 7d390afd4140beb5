/*
 * Fetches update information for the app with an HTTP GET through OkGo and passes the parsed model
 * to a callback, or null on error. The request sends the app id, channel, version name, a fixed
 * platform value and a language value chosen by debug mode. A cached entry is used when one
 * exists, and otherwise the request goes to the network.
 */
package oms.mmc.version.update

import response.HttpResponse
import callback.JsonCallback
import com.lzy.okgo.OkGo
import android.content.Context
import channel.ChannelProvider
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import oms.mmc.util.AppInfo

internal object UpdateInfoLoader {

    fun fetchUpdateInfo(context: Context, callback: (update: UpdateInfoModel?) -> Unit) {
        val channel = ChannelProvider.getChannel(context)
        val updateUrl = UpdateConfig.getBaseUrl() + UpdateConfig.updatePath
        val httpParams = HttpParams()
        httpParams.put("appid", UpdateConfig.clientTag)
        httpParams.put("channel", channel)
        val versionName = AppInfo.getVersionName(context)
        httpParams.put("version", versionName)
        httpParams.put("platform", "1")
        httpParams.put("lang", if (UpdateConfig.debugMode) 2 else 1)
        OkGo.get<UpdateInfoModel>(updateUrl)
                .params(httpParams)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(30 * 1000L)
                .execute(object : JsonCallback<UpdateInfoModel>() {
                    // A cache hit is passed on through onSuccess, so callers get cached and
                    // network results through one path.
                    override fun onCacheSuccess(response: HttpResponse<UpdateInfoModel?>) {
                        super.onCacheSuccess(response)
                        onSuccess(response)
                    }

                    override fun onError(response: HttpResponse<UpdateInfoModel?>) {
                        super.onError(response)
                        callback(null)
                    }

                    override fun onSuccess(response: HttpResponse<UpdateInfoModel?>?) {
                        // A missing response or body also reaches the callback as null, which
                        // looks the same as an error.
                        callback(response?.body())
                    }
                })
    }
}
