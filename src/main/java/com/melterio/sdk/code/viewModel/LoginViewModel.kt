/*
 * Sends a login token exchange and a user profile update through an ApiService that is created on
 * first use, each run inside launch and wrapped by request. Login hands the result to the caller's
 * callback, while the profile update keeps its result.
 */
package com.melterio.sdk.code.viewModel

import com.melterio.sdk.SdkConfig
import com.melterio.sdk.code.model.http.ChangeLoginResult
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.http.ApiService
import com.melterio.sdk.http.LoginUrlProvider

class LoginViewModel: BaseViewModel() {
    private val service: ApiService by lazy { createService(ApiService::class.java) }

    fun login(token: String, callback: (result: HttpModel<ChangeLoginResult>) -> Unit) {
        launch {
            // The login URL, app id and channel are read each time login runs, not cached here.
            val model = request { service.changeLogin(
                LoginUrlProvider.getLoginUrl(), token, SdkConfig.instance.getAppId(), SdkConfig.instance.getChannel()
            ) }
            callback(model)
        }
    }

    fun updateUserInfo(name: String, avatar: String) {
        launch {
            // The result of request is neither returned nor passed on.
            request { service.updateUserInfo(name, avatar) }
        }
    }
}
