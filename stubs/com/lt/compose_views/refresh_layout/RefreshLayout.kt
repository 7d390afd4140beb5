// Stand-in for ComposeViews' refresh layout (io.github.ltttttttttttt:ComposeViews, not served): a
// layout whose content the user pulls down to refresh, on Compose Material's pull-refresh. Pulling
// sets the top state to Refreshing and calls its listener; the app sets it back to Stop when done.
// The bottom state (load more) is kept but not driven here. Only the members the app calls.
@file:OptIn(ExperimentalMaterialApi::class)

package com.lt.compose_views.refresh_layout

import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

enum class RefreshContentStateEnum { Stop, Refreshing, Dragging }

class RefreshLayoutState(private val onRefresh: State<RefreshLayoutState.() -> Unit>) {
    private val state: MutableState<RefreshContentStateEnum> = mutableStateOf(RefreshContentStateEnum.Stop)

    fun getRefreshContentState(): State<RefreshContentStateEnum> = state

    /** Refreshing calls the listener, as a pull does. */
    fun setRefreshState(newState: RefreshContentStateEnum) {
        if (state.value == newState) return
        state.value = newState
        if (newState == RefreshContentStateEnum.Refreshing) onRefresh.value.invoke(this)
    }
}

@Composable
fun rememberRefreshLayoutState(onRefreshListener: RefreshLayoutState.() -> Unit): RefreshLayoutState {
    val listener = rememberUpdatedState(onRefreshListener)
    return remember { RefreshLayoutState(listener) }
}

@Composable
fun VerticalRefreshableLayout(
    topRefreshLayoutState: RefreshLayoutState,
    bottomRefreshLayoutState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    topRefreshContent: (@Composable RefreshLayoutState.() -> Unit)? = null,
    topUserEnable: Boolean = true,
    bottomRefreshContent: (@Composable RefreshLayoutState.() -> Unit)? = null,
    bottomUserEnable: Boolean = true,
    bottomIsLoadFinish: Boolean = false,
    content: @Composable () -> Unit,
) {
    val refreshing = topRefreshLayoutState.getRefreshContentState().value == RefreshContentStateEnum.Refreshing
    val pull = rememberPullRefreshState(refreshing, {
        topRefreshLayoutState.setRefreshState(RefreshContentStateEnum.Refreshing)
    })
    Box(modifier.pullRefresh(pull, topUserEnable)) {
        content()
        if (topRefreshContent != null && refreshing) {
            Box(Modifier.align(Alignment.TopCenter)) { topRefreshLayoutState.topRefreshContent() }
        } else {
            PullRefreshIndicator(refreshing, pull, Modifier.align(Alignment.TopCenter))
        }
    }
}
