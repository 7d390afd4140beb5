/*
 * Generic response envelope: Gson fills code, msg (from either a msg or a message key) and a typed
 * data payload, and callers check success() before they use data.
 */
package com.melterio.sdk.code.model.http

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HttpModel<T> : Serializable {
    @Expose
    @SerializedName("code")
    var code = 0

    @Expose
    @SerializedName(value = "msg", alternate = ["message"])
    var msg: String? = null

    @Expose
    @SerializedName("data")
    var data: T? = null

    /**
     * Example: code 500 with no message gives "500:null".
     */
    fun errMsg(): String {
        return "$code:$msg"
    }

    val isMsgNull: Boolean
        get() = TextUtils.isEmpty(msg)

    /**
     * Only codes 200 and 1 count as success; a model built with the message-only constructor keeps
     * code 0 and so fails.
     */
    fun success(): Boolean {
        return if (code == 200 || code == 1) true else false
    }


    override fun toString(): String {
        return "HttpModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}'
    }

    constructor()

    constructor(code: Int, msg: String?, data: T?) : super() {
        this.code = code
        this.msg = msg
        this.data = data
    }

    constructor(msg: String?) {
        this.msg = msg
    }

    companion object {
        private const val serialVersionUID = -4384738898910863263L
    }
}
