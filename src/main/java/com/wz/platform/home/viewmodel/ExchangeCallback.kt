/*
 * Turns the HTTP result of a golden bean exchange into one call of a (success, message) lambda. An
 * error passes false with the parsed error message, and a success passes true with the
 * exchangeContent the caller supplied.
 */
package com.wz.platform.home.viewmodel

import com.talvavan.pay.model.HttpBaseModel
import com.lzy.okgo.utils.HttpErrorUtil
import callback.JsonCallback
import response.HttpResponse

class ExchangeCallback(
    private val onExchangeResult: (Boolean, String) -> Unit,
    private val exchangeContent: String
) :
    JsonCallback<HttpBaseModel>() {

    override fun onError(response: HttpResponse<HttpBaseModel>?) {
        super.onError(response)
        onExchangeResult.invoke(false, HttpErrorUtil.getErrorInfo(response).msg!!)
    }

    override fun onSuccess(response: HttpResponse<HttpBaseModel>?) {
        // A null response or body calls nothing.
        if (response?.body() != null) {
            onExchangeResult.invoke(true, exchangeContent)
        }
    }
}
