package remote

import callback.DataCallback
import com.wz.platform.home.bean.SystemMessageData
import endpoint.ApiEndpoints
import http.HttpRequests
import response.HttpResponse

/**
 * 消息中心接口：按类型（"service" 服务消息、"system" 系统消息）分页取消息、清空、标记已读、未读数。
 */
object MessageRemote {

    class MessageService {
        fun getSystemMessages(type: String, page: Int, pageSize: Int, callback: (SystemMessageData?) -> Unit) {
            HttpRequests.get<SystemMessageData>(ApiEndpoints.wanzongMessageContentUrl)
                .params("type", type)
                .params("page", page.toString())
                .params("page_size", pageSize.toString())
                .execute(object : DataCallback<SystemMessageData>() {
                    override fun onSuccess(response: HttpResponse<SystemMessageData>?) {
                        callback(response?.body())
                    }

                    override fun onError(response: HttpResponse<SystemMessageData>?) {
                        super.onError(response)
                        callback(null)
                    }
                })
        }

        fun clearAllMessages(type: String, callback: (Boolean) -> Unit) {
            post(ApiEndpoints.wanzongMessageReadAllUrl, mapOf("type" to type), callback)
        }
    }

    val service = MessageService()

    fun markRead(type: String, id: String, callback: (Boolean) -> Unit) {
        post(ApiEndpoints.wanzongMessageReadUrl, mapOf("type" to type, "id" to id), callback)
    }

    /** 未读消息数，失败时为 0 */
    fun unreadCount(callback: (Int) -> Unit) {
        HttpRequests.get<Map<String, Int>>(ApiEndpoints.wanzongMessageStatUrl)
            .execute(object : DataCallback<Map<String, Int>>() {
                override fun onSuccess(response: HttpResponse<Map<String, Int>>?) {
                    callback(response?.body()?.get("unread") ?: 0)
                }

                override fun onError(response: HttpResponse<Map<String, Int>>?) {
                    super.onError(response)
                    callback(0)
                }
            })
    }

    private fun post(url: String, params: Map<String, String>, callback: (Boolean) -> Unit) {
        val request = HttpRequests.post<Any>(url)
        params.forEach { (k, v) -> request.params(k, v) }
        request.execute(object : DataCallback<Any>() {
            override fun onSuccess(response: HttpResponse<Any>?) {
                callback(true)
            }

            override fun onError(response: HttpResponse<Any>?) {
                super.onError(response)
                callback(false)
            }
        })
    }
}
