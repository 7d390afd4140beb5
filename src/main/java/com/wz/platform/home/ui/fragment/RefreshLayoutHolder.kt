/*
 * Draws the refresh indicator for the refresh layout state passed as the receiver.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.runtime.Composable
import com.lt.compose_views.refresh_layout.RefreshLayoutState
import refresh.RefreshIndicator

@Composable
fun RefreshLayoutState.RefreshLayoutHolder() {
    RefreshIndicator(this)
}
