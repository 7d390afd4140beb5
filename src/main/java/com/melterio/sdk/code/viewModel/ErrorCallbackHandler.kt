/*
 * Reports uncaught exceptions from BaseViewModel.launch: it publishes them to the error event,
 * runs the caller's optional callback, then toasts and logs a non-null message.
 */
package com.melterio.sdk.code.viewModel

import app.common.showToast
import app.util.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ErrorCallbackHandler(private val model: BaseViewModel, private val function: ((t: Throwable) -> Unit)?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.getErrorEvent().value = exception
        function?.invoke(exception)
        // With a null message, the event and callback still fire but nothing is shown or logged.
        exception.message?.let {
            showToast(it)
            Logger.debug(
                msg = model.getLogPrefix() + it)
        }

    }
}
