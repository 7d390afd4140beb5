// Uses kotlinx.coroutines internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes this continuation with [Unit] through its dispatcher in a cancellable way.
 * A failure while dispatching is reported to [completion] and rethrown.
 */
public fun Continuation<Unit>.resumeCancellable(
  completion: Continuation<*>
) {
  try {
    intercepted().resumeCancellableWith(Result.success(Unit))
  } catch (e: Throwable) {
    // The completion learns of the failure before the exception is rethrown to the caller.
    failCompletion(completion, e)
  }
}

/**
 * Creates a coroutine from this function with the given [receiver] and starts it
 * through its dispatcher in a cancellable way.
 * A failure while dispatching is reported to [completion] and rethrown.
 */
public fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
  receiver: R,
  completion: Continuation<T>
) {
  try {
    // The coroutine is created without starting. Its first resume is then routed through the
    // dispatcher, so the body never runs inline on the calling thread.
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
  } catch (e: Throwable) {
    failCompletion(completion, e)
  }
}

private fun failCompletion(completion: Continuation<*>, e: Throwable) {
  completion.resumeWith(Result.failure(e))
  throw e
}
