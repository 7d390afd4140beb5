/*
 * Picks the union-login endpoint, sandbox or production, from SdkConfig.instance.isSandbox on
 * every call.
 */
package com.melterio.sdk.http

import com.melterio.sdk.SdkConfig

class LoginUrlProvider  {

    companion object {
        fun getLoginUrl(): String {
            return if (SdkConfig.instance.isSandbox) "https://sandbox-api.consult.example/login/union" else "https://api.consult.example/login/union"
        }
    }
}
