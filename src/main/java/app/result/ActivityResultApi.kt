package app.result

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

/**
 * Starts something for a result on behalf of one activity, through a launcher that activity
 * registered when it was created; the result goes to the callback given with the launch.
 */
class ActivityResultApi<I, O> {
    private var launcher: ActivityResultLauncher<I>? = null
    private var pending: ActivityResultCallback<O>? = null

    fun attach(launcher: ActivityResultLauncher<I>) {
        this.launcher = launcher
    }

    fun launch(input: I, callback: ActivityResultCallback<O>) {
        pending = callback
        launcher?.launch(input)
    }

    /** Hands a result to the callback of the last launch, once. */
    fun dispatch(result: O) {
        val callback = pending
        pending = null
        callback?.onActivityResult(result)
    }
}
