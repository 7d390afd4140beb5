/*
 * Base view model for network work in viewModelScope. launch runs a block under a fresh supervisor
 * job, and its ErrorCallbackHandler publishes failures to the shared error event. request runs one
 * call on the IO dispatcher, then switches to Main to toast and log an unsuccessful response. The
 * error handlers call back into getErrorEvent and getLogPrefix.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.showToast
import app.util.Logger
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.http.RetrofitFactory
import com.melterio.sdk.http.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

@Suppress("RedundantVisibilityModifier")
open class BaseViewModel : ViewModel() {

    /**
     * Lazily created and shared: both error handlers write caught exceptions here, and request
     * writes null for an unsuccessful response.
     */
    private val mError by lazy { SingleLiveEvent<Throwable>() }
    private val mFinally by lazy { SingleLiveEvent<Int>() }

    public fun <T> async(block: suspend CoroutineScope.() -> HttpModel<T>): Deferred<HttpModel<T>> {
        // Passing a new SupervisorJob makes it the parent, so a failure here does not cancel
        // viewModelScope's job or its other coroutines.
        return viewModelScope.async(SupervisorJob() + ErrorHandler(this), block = block)
    }

    fun getErrorEvent(): SingleLiveEvent<Throwable> {
        return mError
    }

    fun <T> createService(service: Class<T>): T {
        return RetrofitFactory.getInstance().createService(service)
    }

    public fun launch(onError: ((Throwable) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(SupervisorJob() + ErrorCallbackHandler(this, onError)) {
            // Children started inside block fail independently and report through the inherited
            // ErrorCallbackHandler; this returns only after all of them finish.
            supervisorScope {
                block.invoke(this)
            }
            // signals that the block has finished
            mFinally.value = 200
        }
    }

    suspend fun <T> request(call: suspend () -> HttpModel<T>): HttpModel<T> {
        return withContext(Dispatchers.IO) {
            val model = call.invoke()

            // This child of the withContext scope sets the LiveData value on the main thread, and
            // withContext waits for it before returning the model.
            launch(Dispatchers.Main) {
                if (!model.success()) {
                    try {
                        getErrorEvent().value = null
                    } catch (ex: Exception) {
                    }
                    showToast(model.msg)
                    Logger.debug(
                        msg = getLogPrefix() + "errorCode=${model.code}   ${model.msg} ")
                }
            }
            // The model is returned whether or not it succeeded, so callers still check it
            // themselves.
            model
        }
    }

    fun getLogPrefix(): String {
        return "-----------Retrofit------"
    }
}
