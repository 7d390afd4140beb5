package com.velviria.composedialog.core

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.CenterPopupView

/** A ComposeView showing [content]; the popup's window gives it the activity as its owners. */
internal fun composeContent(context: Context, content: @Composable () -> Unit): ComposeView =
    ComposeView(context).apply { setContent(content) }

/** A centred popup whose content is the composable [Content]. */
abstract class CCenterPopupView(context: Context) : CenterPopupView(context) {
    @Composable
    abstract fun Content()

    override fun addInnerContent() {
        contentView = composeContent(context) { Content() }
        centerPopupContainer.addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}

/** A popup next to its anchor view whose content is the composable [Content]. */
abstract class CAttachPopupView(context: Context) : AttachPopupView(context) {
    @Composable
    abstract fun Content()

    override fun addInnerContent() {
        attachPopupContainer.addView(composeContent(context) { Content() })
    }
}

/** A bottom sheet popup whose content is the composable [Content]. */
abstract class CBottomPopupView(context: Context) : BottomPopupView(context) {
    @Composable
    abstract fun Content()

    override fun addInnerContent() {
        bottomPopupContainer.addView(composeContent(context) { Content() })
    }
}
