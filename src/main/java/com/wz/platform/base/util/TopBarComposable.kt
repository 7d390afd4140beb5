package com.wz.platform.base.util

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import oms.mmc.fastlist.view.TopBarView

/**
 * 基于 [TopBarView] 的通用顶部栏 Composable。
 */
object TopBarComposable {

    private fun createTopBarView(title: String, context: Context): TopBarView {
        return TopBarView(context).apply {
            setTitle(title)
            applyDefaultStyle()
            setNeedStatusBarHeight(true)
        }
    }

    /**
     * 标题栏
     */
    @Composable
    fun TitleBar(
        title: String,
        modifier: Modifier = Modifier,
    ) {
        // The factory runs only when the view is first created; the update block applies a later
        // change to title to the bar.
        AndroidView(
            factory = { context -> createTopBarView(title, context) },
            modifier = modifier.fillMaxWidth(),
            update = { view -> view.setTitle(title) },
        )
    }
}
