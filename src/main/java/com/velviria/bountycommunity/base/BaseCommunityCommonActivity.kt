/*
 * Base for community activities without view binding; it sets up the status bar after the parent's
 * initialization.
 */
package com.velviria.bountycommunity.base

import androidx.compose.runtime.internal.StabilityInferred
import initializer.ActivityInitializer
import oms.mmc.fast.base.BaseCommonActivity

@StabilityInferred(parameters = 1)
abstract class BaseCommunityCommonActivity : BaseCommonActivity() {

    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupStatusBar(this)
    }
}
