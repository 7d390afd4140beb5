// Uses kotlinx.coroutines internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts this function with [receiver] in the current thread without dispatching,
 * under the thread context of [completion].
 */
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
  receiver: R,
  completion: Continuation<T>
) {
  // The probed continuation is used from here on, so debug probes see both the creation and every
  // completion.
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    val context = actualCompletion.context
    // The completion's thread context elements apply only during the synchronous part. The finally
    // block restores them whether the block returns, suspends or throws.
    val oldValue = updateThreadContext(context, null)
    try {
      probeCoroutineResumed(actualCompletion)
      startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    } finally {
      restoreThreadContext(context, oldValue)
    }
  } catch (e: Throwable) {
    // A synchronous throw goes to the completion rather than the caller, and returning skips the
    // success path.
    actualCompletion.resumeWith(Result.failure(e))
    return
  }
  // A suspended block resumes the completion itself later, so it must not be completed here too.
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(value as T))
  }
}

/**
 * Runs given [startBlock] and returns its result if it finished without suspension
 * or throws exception if it finished with exception.
 * Returns [COROUTINE_SUSPENDED] if it suspended or still waits for children.
 */
internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(
  receiver: R,
  startBlock: suspend R.() -> T
): Any? {
  val result = try {
    val r = startBlock.startCoroutineUninterceptedOrReturn(receiver, this)

    r
  } catch (e: Throwable) {
    // Wrapping the exception lets makeCompletingOnce record it as this coroutine's failed state.
    CompletedExceptionally(e)
  }
  return when {
    result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
    else -> {
      val state = makeCompletingOnce(result)
      // Children are still running, so the caller sees a suspension and gets the result when they
      // finish.
      if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED
      else when (state) {
        is CompletedExceptionally -> throw state.cause
        else -> state.unboxState()
      }
    }
  }
}

/**
 * Like [undispatchedResult], but a timeout of this very coroutine does not throw:
 * the block's own result is returned instead, unless the block itself failed.
 */
internal fun <T, R> ScopeCoroutine<T>.undispatchedResultOrTimeout(
  receiver: R,
  startBlock: suspend R.() -> T
): Any? {
  val result = try {
    startBlock.startCoroutineUninterceptedOrReturn(receiver, this)
  } catch (e: Throwable) {
    CompletedExceptionally(e)
  }
  return when {
    result === COROUTINE_SUSPENDED -> result
    else -> {
      val state = makeCompletingOnce(result)
      when {
        state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        state is CompletedExceptionally -> {
          val e = state.cause
          // Only a timeout owned by this coroutine is absorbed. A nested timeout or any other
          // cancellation cause is rethrown.
          if (e is TimeoutCancellationException && e.coroutine === this) {
            if (result is CompletedExceptionally) throw result.cause
            result
          } else throw e
        }
        else -> state.unboxState()
      }
    }
  }
}
