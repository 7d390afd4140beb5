/*
 * Lets Compose show the View-based TopBarView. TopBar passes its arguments to an AndroidView
 * factory, which builds and configures the view once and then adjusts the back icon inside it.
 */
package app.topbar

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import oms.mmc.fastlist.R
import oms.mmc.fastlist.view.TopBarView

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String,
    needStatusBarHeight: Boolean = false,
    backgroundColor: Int? = null,
    titleColor: Int? = null,
    backIconRes: Int? = null,
    showBackIcon: Boolean = true,
    backgroundResource: Int? = null,
    clickCallback: (() -> Unit)? = null
) {
    // With no update block, the factory runs only when the view is first created, so later
    // recompositions with a new title, colors or callback leave the existing view unchanged.
    AndroidView(modifier = modifier,
                        factory = { context ->
                            buildTopBarView(
                                title,
                                needStatusBarHeight,
                                backgroundColor,
                                titleColor,
                                backgroundResource,
                                backIconRes,
                                showBackIcon,
                                clickCallback,
                                context,
                                )
                        }
                        )
}

private fun buildTopBarView(
    title: String,
    needStatusBarHeight: Boolean,
    backgroundColor: Int?,
    titleColor: Int?,
    backgroundResource: Int?,
    backIconRes: Int?,
    showBackIcon: Boolean,
    clickCallback: (() -> Unit)?,
    context: Context,
): TopBarView {
    val view = TopBarView(context).apply {
        setTitle(title)
        initView()
        setNeedStatusBarHeight(needStatusBarHeight)
        // A null argument skips its setter and leaves TopBarView's own setting. If both
        // backgroundColor and backgroundResource are given, the resource is applied last and
        // replaces the color.
        backgroundColor?.let { setBackgroundColor(it) }
        titleColor?.let {
            setTitleColor(it)
        }

        backgroundResource?.let {
            setBackgroundResource(it)
        }
    }

    // The lookup happens after the view is configured; the !! throws if the layout has no
    // vTopBarBackIcon.
    val backIcon = view.findViewById<ImageView>(R.id.vTopBarBackIcon)!!

    backIconRes?.let { backIcon.setImageResource(it) }

    if (!showBackIcon) {
        // GONE rather than INVISIBLE, so the hidden icon takes up no space.
        backIcon.visibility = View.GONE
    }

    // With a null clickCallback no listener is set here.
    clickCallback?.let { call ->
        backIcon.setOnClickListener {
            call()
        }
    }

    return view
}
