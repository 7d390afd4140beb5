// Stand-in for UMVerify's token result (part of the one-tap login stand-in, see UMVerifyHelper):
// the JSON the SDK reports, read into its code, message and token.
package com.umeng.umverify.model

import com.google.gson.Gson

class UMTokenRet {
    var code: String = ""
    var msg: String? = null
    var token: String? = null

    companion object {
        @JvmStatic
        fun fromJson(json: String?): UMTokenRet? = Gson().fromJson(json, UMTokenRet::class.java)
    }
}
