package oms.mmc.version.update

import android.content.Context
import channel.ChannelUtils
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import oms.mmc.util.AppInfo

internal object UpdateInfoLoader {

    fun fetchUpdateInfo(context: Context, callback: (update: UpdateInfoModel?) -> Unit) {
        val channel = ChannelUtils.getChannel(context)
        val updateUrl = UpdateConfig.getBaseUrl() + UpdateConfig.updatePath
        val httpParams = HttpParams()
        httpParams.put("appid", UpdateConfig.clientTag)
        httpParams.put("channel", channel)
        val versionName = AppInfo.getVersionName(context)
        httpParams.put("version", versionName)
        httpParams.put("platform", "1")
        httpParams.put("lang", if (UpdateConfig.debugMode) 2 else 1)
        g8.a_2.g<UpdateInfoModel>(updateUrl)
                .params(httpParams)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(30 * 1000L)
                .execute(object : j8.e<UpdateInfoModel>() {
                    override fun onCacheSuccess(response: q8.a_2<UpdateInfoModel?>) {
                        super.onCacheSuccess(response)
                        onSuccess(response)
                    }

                    override fun onError(response: q8.a_2<UpdateInfoModel?>) {
                        super.onError(response)
                        callback(null)
                    }

                    override fun onSuccess(response: q8.a_2<UpdateInfoModel?>?) {
                        callback(response?.a())
                    }
                })
    }
}
