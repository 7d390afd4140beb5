package helper

import android.content.Context
import api.ItemCallback
import api.ListCallback
import com.lzy.okgo.callback.StringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wz.platform.compass.modules.jiajvfengshui.model.FengShuiZhaizhuModel
import config.api.AlgorithmBaseApi
import http.HttpRequests
import oms.mmc.pay.Callbacks
import org.json.JSONObject
import response.HttpResponse
import user.UserManager

/**
 * The house owners (宅主) the user keeps on the fengshui server, by the user's token (or the
 * device when signed out): listed, added and deleted. A 401 means the sign-in expired.
 */
object ZhaiZhuApi {

    private val base get() = AlgorithmBaseApi.getFengshuiHost() + "/fengshuiluopan/zhaizhu"

    private fun owner() = UserManager.getInstance().token.orEmpty()

    private fun get(url: String) = HttpRequests.get<String>(url)
        .headers("access-token", owner()).params("unique_id", UserManager.getInstance().getDeviceId())

    private fun post(url: String) = HttpRequests.post<String>(url)
        .headers("access-token", owner()).params("unique_id", UserManager.getInstance().getDeviceId())

    @JvmStatic
    fun list(callback: ListCallback<List<FengShuiZhaizhuModel>>) {
        get("$base/list").execute(object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) {
                val data = runCatching { JSONObject(response?.body().orEmpty()).optJSONArray("data")?.toString() }.getOrNull()
                val list: List<FengShuiZhaizhuModel>? = data?.let { Gson().fromJson(it, object : TypeToken<List<FengShuiZhaizhuModel>>() {}.type) }
                when {
                    list == null -> callback.onError()
                    list.isEmpty() -> callback.onEmpty()
                    else -> callback.onSuccess(list)
                }
            }

            override fun onError(response: HttpResponse<String>?) {
                super.onError(response)
                if (response?.code() == 401) callback.onLoginExpired() else callback.onError()
            }
        })
    }

    @JvmStatic
    fun add(context: Context, person: JSONObject, callback: ItemCallback<FengShuiZhaizhuModel>) {
        post("$base/add").params("person", person.toString()).execute(object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) {
                val data = runCatching { JSONObject(response?.body().orEmpty()).optJSONObject("data")?.toString() }.getOrNull()
                callback.onResult(data?.let { Gson().fromJson(it, FengShuiZhaizhuModel::class.java) })
            }

            override fun onError(response: HttpResponse<String>?) {
                super.onError(response)
                if (response?.code() == 401) callback.onLoginExpired() else callback.onResult(null)
            }
        })
    }

    @JvmStatic
    fun delete(digest: String, callback: Callbacks.ResultCallback<Boolean>) {
        post("$base/delete").params("digest", digest).execute(object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) {
                callback.onResult(response?.isSuccessful == true)
            }

            override fun onError(response: HttpResponse<String>?) {
                super.onError(response)
                callback.onResult(false)
            }
        })
    }
}
