/*
 * A callback that returns the activity's default ViewModelProvider.Factory on each call. Its type
 * allows null, but this implementation never returns null.
 */
package com.velviria.bountycommunity.question.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import callback.Callback

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : Callback<ViewModelProvider.Factory?> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
