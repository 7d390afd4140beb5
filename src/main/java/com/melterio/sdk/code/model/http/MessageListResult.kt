/*
 * Gson model for one message list entry whose fields have private setters filled by
 * deserialization; isChat and isTopEnabled read the numeric interactive_type and is_top values.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MessageListResult : Serializable {
    @SerializedName("interactive_type")
    var interactiveType = 0
        private set

    @SerializedName("is_top")
    var isTop = 0
        private set
    var title: String? = null
        private set
    var icon: String? = null
        private set
    /**
     * notice is the only field callers can set.
     */
    var notice = 0
    var text: String? = null
        private set

    @SerializedName("create_time")
    var createTime: Long = 0
        private set
    var actioncontent: Actioncontent? = null
        private set
    /**
     * interactive_type 0 marks a chat entry, and isTopEnabled holds only when is_top is exactly 1.
     */
    val isChat: Boolean
        get() = interactiveType == 0
    val isTopEnabled: Boolean
        get() = isTop == 1

    class Actioncontent : Serializable {
        var data: Data? = null
            private set

        class Data : Serializable {
            var uid: String? = null
                private set
        }
    }
}
