// Stand-in for UMVerify's listener types (part of the one-tap login stand-in, see UMVerifyHelper).
package com.umeng.umverify.listener

import android.content.Context

interface UMTokenResultListener {
    fun onTokenSuccess(s: String?)
    fun onTokenFailed(s: String?)
}

interface UMPreLoginResultListener {
    fun onTokenSuccess(s: String?)
    fun onTokenFailed(s: String?, s1: String?)
}

fun interface UMAuthUIControlClickListener {
    fun onClick(code: String?, context: Context?, json: String?)
}
