/*
 * ViewModel base that runs coroutines through a CoroutineUtil whose errors are routed to onError,
 * and that cancels this work and drops the Context when cleared.
 */
package oms.mmc.fast.vm

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import oms.mmc.fast.vm.util.CoroutineUtil

open class BaseViewModel : ViewModel() {
    var context : Context? = null

    /**
     * The callback reaches onError through this instance, so a subclass that overrides onError
     * receives the coroutine failures.
     */
    private val coroutineUtil: CoroutineUtil = CoroutineUtil().apply { errorCallback = { onError(it) } }

    suspend fun <T : Any?> executeAsync(callback: suspend (CoroutineScope.() -> T)): Deferred<T> = coroutineUtil.doAsync(callback)

    fun doUILaunch(handler: CoroutineExceptionHandler = coroutineUtil.handler, block: suspend (CoroutineScope.() -> Unit)) {
        coroutineUtil.doUILaunch(handler, block)
    }

    /** Runs [block] on the main thread, as [doUILaunch] does with the default error handler. */
    fun launchCoroutine(block: suspend (CoroutineScope.() -> Unit)) {
        doUILaunch(block = block)
    }

    /**
     * Null when context is unset, already cleared, or not an AppCompatActivity.
     */
    fun getActivity(): AppCompatActivity? = context as? AppCompatActivity

    open fun onError(exception: Throwable) {}

    override fun onCleared() {
        super.onCleared()
        coroutineUtil.cancel()
        context = null
    }
}
