/*
 * Supplies view model CreationExtras. The optional producer is tried first, and if it is missing
 * or returns null, the activity's default creation extras are returned.
 */
package com.velviria.bountycommunity.question.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import callback.Callback

class ViewModelExtrasProvider(
    private val extrasProducer: Callback<CreationExtras?>?,
    private val activity: ComponentActivity
) : Callback<CreationExtras?> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
