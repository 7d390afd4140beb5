package api

import config.api.AlgorithmBaseApi

/** The URLs of the chat room's consult records, on the app's backend host. */
object ChatApi : AlgorithmBaseApi() {

    /** A user's chat history with a teacher, page by page. */
    fun chatRecordUrl(): String = baseUrl() + "/consult/chat/record"
}
