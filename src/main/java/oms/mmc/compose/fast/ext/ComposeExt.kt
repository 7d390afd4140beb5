package oms.mmc.compose.fast.ext

import android.content.Context
import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner

/** Taps closer than this to the last handled one are ignored. */
private const val CLICK_INTERVAL_MS = 500L

/**
 * Makes the element clickable without a ripple; a second tap within [CLICK_INTERVAL_MS] of the last
 * handled one is ignored, so a double tap does not run [callback] twice.
 */
fun Modifier.click(callback: () -> Unit): Modifier = composed {
    val last = remember { longArrayOf(0L) }
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
        val now = SystemClock.elapsedRealtime()
        if (last[0] == 0L || now - last[0] >= CLICK_INTERVAL_MS) {
            last[0] = now
            callback()
        }
    }
}

/**
 * The LiveData's current value, observed while the composition's lifecycle owner is at least
 * started: a new value recomposes the caller. Null while the LiveData has none.
 */
@Composable
fun <T> LiveData<T>.observeAsState(): T? {
    val owner = LocalLifecycleOwner.current
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this, owner) {
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return state.value
}

/** The Context of the composition. */
@Composable
fun currentContext(): Context = LocalContext.current
