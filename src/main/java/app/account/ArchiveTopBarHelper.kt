package app.account

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.updateLayoutParams
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getDrawable
import app.resources.setEndDrawable
import app.resources.setFakeBold
import app.resources.setOnClick
import app.resources.spToPx
import archive.ContactArchiveCard
import callback.Callback
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.common.R.drawable
import oms.mmc.fastlist.view.TopBarView
import pagerconfig.PagerConfig

/**
 * TopBar 按钮、档案标题交互与 Tab 样式的封装。
 */
object ArchiveTopBarHelper {

    /**
     * 在 [topBarView] 左侧添加一个图标按钮，点击后回调 [clickCallback]。
     */
    fun addLeftButton(topBarView: TopBarView, @DrawableRes iconRes: Int, clickCallback: Callback<Unit>) {
        // Each inner list describes one button as [icon resource, click listener]. The outer list
        // holds just this one button.
        val buttons = listOf(
            listOf(iconRes, View.OnClickListener { clickCallback.invoke() }).toMutableList()
        )
        topBarView.addLeftButtons(buttons)
    }

    /**
     * 在 [topBarView] 右侧添加一个图标按钮，点击后回调 [clickCallback]。
     */
    fun addRightButton(
        topBarView: TopBarView,
        @DrawableRes iconRes: Int = drawable.common_topbar_shotcut,
        clickCallback: Callback<Unit>
    ) {
        val buttons = listOf(
            listOf(iconRes, View.OnClickListener { clickCallback.invoke() }).toMutableList()
        )
        topBarView.addRightButtons(buttons)
    }

    /**
     * 给 [topBarView] 的 title 绑定"展开/收起"交互，
     * 点击后在 [archiveShowView] 中展开或收起联系人档案卡片。
     */
    fun bindArchiveTitle(
        topBarView: TopBarView,
        archiveShowView: FrameLayout,
        archive: ContactArchive,
        openTitle: String = "",
        closeTitle: String = "",
        @DrawableRes openIconRes: Int = drawable.common_topbar_title_arrow_open,
        @DrawableRes closeIconRes: Int = drawable.common_topbar_title_arrow_close,
    ) {
        val titleTextView = topBarView.titleView
        titleTextView.setFakeBold()

        // Loaded once here and reused on every later toggle.
        val openDrawable = getDrawable(openIconRes)!!
        val closeDrawable = getDrawable(closeIconRes)!!

        // Wrap the title width so the end arrow sits right after the text rather than at the far
        // edge.
        titleTextView.updateLayoutParams { width = ViewGroup.LayoutParams.WRAP_CONTENT }
        titleTextView.setEndDrawable(openDrawable)
        titleTextView.setOnClick {
            toggleArchiveView(
                archiveShowView, topBarView, titleTextView,
                closeDrawable, openDrawable, archive, openTitle, closeTitle,
            )
        }

        // Tapping the container itself, e.g. below the card, closes an open card.
        archiveShowView.setOnClickListener {
            hideArchiveView(archiveShowView, titleTextView, openDrawable)
        }
    }

    private fun toggleArchiveView(
        archiveShowView: FrameLayout,
        topBarView: TopBarView,
        titleTextView: TextView,
        closeDrawable: Drawable,
        openDrawable: Drawable,
        archive: ContactArchive,
        openTitle: String,
        closeTitle: String,
    ) {
        // Only GONE counts as closed. An INVISIBLE container is set to GONE on the first click.
        if (archiveShowView.visibility == View.GONE) {
            archiveShowView.visibility = View.VISIBLE
            // Clear before adding so repeated opens show one fresh card, not a stack.
            archiveShowView.removeAllViews()
            val context = topBarView.context
            // A new ComposeView is built on every open. It renders the archive and titles given to
            // bindArchiveTitle.
            val archiveCardView = ComposeView(context)
            archiveCardView.setContent {
                ContactArchiveCard(
                    Modifier.fillMaxWidth(),
                    archive,
                    openTitle,
                    closeTitle,
                )
            }
            archiveShowView.addView(
                archiveCardView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ).apply { gravity = Gravity.TOP },
            )
            titleTextView.setEndDrawable(closeDrawable)
        } else {
            archiveShowView.visibility = View.GONE
            titleTextView.setEndDrawable(openDrawable)
        }
    }

    private fun hideArchiveView(
        archiveShowView: FrameLayout,
        titleTextView: TextView,
        openDrawable: Drawable,
    ) {
        // Acts only when VISIBLE. An INVISIBLE container keeps its state and icon.
        if (archiveShowView.visibility == View.VISIBLE) {
            archiveShowView.visibility = View.GONE
            titleTextView.setEndDrawable(openDrawable)
        }
    }

    /**
     * 统一 Tab 样式：未选中灰色、选中黑色、字号 15sp，并设置指示器。
     */
    fun applyTopBarStyle(config: PagerConfig) {
        config.setIndicatorEnabled(true)
        config.setNormalTextColor(getColor(com.wz.platform.base.R.color.base_color_999))
        // Normal and selected tabs use the same 15sp size, so selection changes only the colour.
        config.setTextSize(15f.spToPx())
        config.setSelectedTextColor(getColor(com.wz.platform.base.R.color.black))
        config.setSelectedTextSize(15f.spToPx())
        config.setIndicatorHeight(4.dipToPxInt())
        config.setIndicatorWidth(16.dipToPxInt())
        config.setIndicatorDrawable(com.wz.platform.common.R.drawable.common_selected_tab_indicator)
        // The indicator is 16×4 dp and sits flush with the bottom.
        config.setIndicatorMarginBottom(0)
    }
}
