/*
 * A callback that returns the activity's ViewModelStore, so view models obtained through it are
 * scoped to that activity.
 */
package com.velviria.bountycommunity.question.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import callback.Callback

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Callback<ViewModelStore?> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
