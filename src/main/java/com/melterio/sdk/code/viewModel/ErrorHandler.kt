/*
 * Installed by BaseViewModel.async, it reports the same way as ErrorCallbackHandler but has no
 * caller callback.
 */
package com.melterio.sdk.code.viewModel

import app.common.showToast
import app.util.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ErrorHandler(private val model: BaseViewModel)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.getErrorEvent().value = exception

        // With a null message, only the error event is set; no toast or log entry appears.
        exception.message?.let {
            showToast(it)
            Logger.debug(
                msg = model.getLogPrefix() + it)
        }

    }
}
