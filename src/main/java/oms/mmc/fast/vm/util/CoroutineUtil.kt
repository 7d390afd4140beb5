/*
 * Keeps one shared coroutine scope on the main dispatcher, backed by a supervisor job, with
 * helpers that run blocks there or on the IO dispatcher. UI launches send uncaught failures
 * through ExceptionHandler, which passes them to errorCallback and prints them. Calling cancel
 * ends the shared job, which affects every coroutine started through that scope.
 */
package oms.mmc.fast.vm.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response

class CoroutineUtil {
    companion object {
        val instance: CoroutineUtil by lazy { CoroutineUtil() }
    }

    var errorCallback: ((Throwable) -> Unit)? = null

    /**
     * A supervisor job lets one failing child end without cancelling its siblings or the scope.
     */
    private val job = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    val handler: CoroutineExceptionHandler = ExceptionHandler(this)

    fun cancel() = job.cancel()

    fun doUILaunch(handler: CoroutineExceptionHandler = this.handler,
            block: suspend CoroutineScope.() -> Unit) {
        scope.launch(Dispatchers.Main + handler) { block() }
    }

    /**
     * Runs within the caller's coroutine rather than the shared scope, so cancel does not reach
     * it.
     */
    suspend fun <T> doIOLaunch(block: suspend CoroutineScope.() -> T): T =
            withContext(Dispatchers.IO) { block() }

    suspend fun <T> doAsync(block: suspend CoroutineScope.() -> T): Deferred<T> =
            scope.async(Dispatchers.IO) { block() }

    // Runs the block on IO and wraps its result or failure in a Response instead of throwing.
    suspend fun <T> doIOSuspend(block: suspend CoroutineScope.() -> T): Response<T> =
            suspendCoroutine { continuation ->
                scope.launch(Dispatchers.IO) {
                    try {
                        val invoke = block()
                        continuation.resume(Response(invoke, null))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        continuation.resume(Response(null, e))
                    }
                }
            }

    class ExceptionHandler(
            private val util: CoroutineUtil
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // With no callback set, the exception is only printed.
            util.errorCallback?.invoke(exception)
            exception.printStackTrace()
        }
    }
}
