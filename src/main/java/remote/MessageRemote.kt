package remote

import com.lzy.okgo.callback.StringCallback
import callback.dataOrNull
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
                .execute(dataOrNull(callback))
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
            .execute(dataOrNull<Map<String, Int>> { callback(it?.get("unread") ?: 0) })
    }

    /** A write: it succeeded when the server answered it, with or without data (清空 and 已读 hand back none). */
    private fun post(url: String, params: Map<String, String>, callback: (Boolean) -> Unit) {
        val request = HttpRequests.post<String>(url)
        params.forEach { (k, v) -> request.params(k, v) }
        request.execute(object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) = callback(true)

            override fun onError(response: HttpResponse<String>?) {
                super.onError(response)
                callback(false)
            }
        })
    }
}
