/*
 * Draws a guided-tour overlay: a dimmed full-screen canvas with a highlight cut around a target,
 * one or two content boxes placed next to that highlight, and an optional skip control.
 * ShowcaseView owns the fade transition; the highlight object turns the target's coordinates into
 * a drawing lambda and a bounds rect, which feed the background and the content boxes. Each
 * content box is first drawn at offset zero, measures itself in onGloballyPositioned, then writes
 * its offset state, which recomposes it into place. Settling of the fade is reported through
 * onDisplayStateChanged as Next or Hidden.
 */
package com.wz.showcaseview.compose

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.wz.showcaseview.compose.highlight.ShowcaseHighlight
import com.wz.showcaseview.compose.sequence.SequenceShowcaseState

@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
private fun ShowcaseBackground(
    coordinates: LayoutCoordinates,
    drawHighlight: DrawScope.(LayoutCoordinates) -> Unit,
    onClick: () -> Unit = {}
) {
    // The layer alpha of 0.7 multiplies the rectangle's own 0.7 black, so the dim reaches the
    // screen at about 0.49 opacity. Clicks on any part of the canvas, the highlight included, go
    // to onClick with no ripple.
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(alpha = 0.7f)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = { onClick() }
            )
    ) {
        drawRect(Color.Black.copy(alpha = 0.7f), size = Size(size.width, size.height))

        // Runs after the dim rectangle so the highlight paints over it.
        drawHighlight(coordinates)
    }
}

@Composable
private fun ShowcaseDialog(
    targetRect: Rect,
    position: ShowcasePosition,
    alignment: ShowcaseAlignment,
    highlightBounds: Rect,
    contentOffsetX: Dp = 0.dp,
    contentOffsetY: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // Offsets are kept in pixels and start at 0, so the first frame draws the box at the parent's
    // origin until onGloballyPositioned has measured it.
    var offsetX by remember { mutableFloatStateOf(0f) }
    var offsetY by remember { mutableFloatStateOf(0f) }

    val screenBounds = LocalConfiguration.current
    val density = LocalDensity.current
    // Screen size comes from the configuration in dp and is converted to pixels, the same unit as
    // the bounds rects, so the halfway tests below compare like with like.
    val screenHeight = with(density) { screenBounds.screenHeightDp.dp.toPx() }
    val screenWidth = with(density) { screenBounds.screenWidthDp.dp.toPx() }
    val verticalSpacerPx = with(density) { contentOffsetY.toPx() }
    val horizontalSpacerPx = with(density) { contentOffsetX.toPx() }

    Box(
        modifier = Modifier
            .offset(
                toDp(offsetX),
                toDp(offsetY)
            )
            .onGloballyPositioned {
                // The measured size is in whole pixels, so dialogWidth / 2 is integer division
                // before it is subtracted from the Float centre.
                val dialogHeight = it.size.height
                val dialogWidth = it.size.width
                val centerX = highlightBounds.center.x

                // Horizontal spacer is always added, so a positive contentOffsetX moves the box
                // right whichever edge it is aligned to.
                offsetX = when (alignment) {
                    ShowcaseAlignment.Start -> {
                        highlightBounds.left + horizontalSpacerPx
                    }

                    ShowcaseAlignment.End -> {
                        highlightBounds.right - dialogWidth + horizontalSpacerPx
                    }

                    ShowcaseAlignment.CenterHorizontal -> {
                        centerX - dialogWidth / 2 + horizontalSpacerPx
                    }

                    ShowcaseAlignment.Default -> {
                        // Example: screen width 1080, highlight from 100 to 400 has centre 250,
                        // which is not past 540, so the box starts at 100 plus the spacer; a
                        // centre of 800 would instead align the box's right edge to the
                        // highlight's right edge.
                        if (centerX > screenWidth / 2) {
                            highlightBounds.right - dialogWidth + horizontalSpacerPx
                        } else {
                            highlightBounds.left + horizontalSpacerPx
                        }
                    }
                }

                // Vertical spacer is subtracted when placing above and added when placing below,
                // so a positive contentOffsetY always widens the gap from the highlight.
                offsetY = when (position) {
                    ShowcasePosition.Above -> {
                        highlightBounds.top - verticalSpacerPx - dialogHeight
                    }

                    ShowcasePosition.Below -> {
                        highlightBounds.bottom + verticalSpacerPx
                    }

                    ShowcasePosition.Auto -> {
                        // Auto tests the target's own centre, not the highlight bounds. Example:
                        // screen height 2000 and no spacer, a target centred at 1500 is past 1000,
                        // so the box ends at the highlight top (top minus its height); at 600 it
                        // starts at the highlight bottom.
                        if (targetRect.center.y > screenHeight / 2 + verticalSpacerPx) {
                            highlightBounds.top - verticalSpacerPx - dialogHeight
                        } else {
                            highlightBounds.bottom + verticalSpacerPx
                        }
                    }
                }
            }
    ) {
        // Writing offsetX and offsetY from the layout callback triggers recomposition with the new
        // offset; the callback fires again afterwards but yields the same values unless the size
        // or inputs change.
        content()
    }
}

@Composable
private fun ShowcaseDialog2(
    targetRect: Rect,
    position: ShowcasePosition,
    alignment: ShowcaseAlignment,
    highlightBounds: Rect,
    contentOffsetX: Dp = 0.dp,
    contentOffsetY: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // Same placement rules as ShowcaseDialog, applied to the second content box with its own
    // offsets, so both boxes are placed against the same highlight bounds.
    var offsetX by remember { mutableFloatStateOf(0f) }
    var offsetY by remember { mutableFloatStateOf(0f) }

    val screenBounds = LocalConfiguration.current
    val density = LocalDensity.current
    val screenHeight = with(density) { screenBounds.screenHeightDp.dp.toPx() }
    val screenWidth = with(density) { screenBounds.screenWidthDp.dp.toPx() }
    val verticalSpacerPx = with(density) { contentOffsetY.toPx() }
    val horizontalSpacerPx = with(density) { contentOffsetX.toPx() }

    Box(
        modifier = Modifier
            .offset(
                toDp(offsetX),
                toDp(offsetY)
            )
            .onGloballyPositioned {
                val dialogHeight = it.size.height
                val dialogWidth = it.size.width
                val centerX = highlightBounds.center.x

                offsetX = when (alignment) {
                    ShowcaseAlignment.Start -> {
                        highlightBounds.left + horizontalSpacerPx
                    }

                    ShowcaseAlignment.End -> {
                        highlightBounds.right - dialogWidth + horizontalSpacerPx
                    }

                    ShowcaseAlignment.CenterHorizontal -> {
                        centerX - dialogWidth / 2 + horizontalSpacerPx
                    }

                    ShowcaseAlignment.Default -> {
                        if (centerX > screenWidth / 2) {
                            highlightBounds.right - dialogWidth + horizontalSpacerPx
                        } else {
                            highlightBounds.left + horizontalSpacerPx
                        }
                    }
                }

                offsetY = when (position) {
                    ShowcasePosition.Above -> {
                        highlightBounds.top - verticalSpacerPx - dialogHeight
                    }

                    ShowcasePosition.Below -> {
                        highlightBounds.bottom + verticalSpacerPx
                    }

                    ShowcasePosition.Auto -> {
                        if (targetRect.center.y > screenHeight / 2 + verticalSpacerPx) {
                            highlightBounds.top - verticalSpacerPx - dialogHeight
                        } else {
                            highlightBounds.bottom + verticalSpacerPx
                        }
                    }
                }
            }
    ) {
        content()
    }
}

/**
 * 展示视图
 *
 * @param visible             是否展示
 * @param isLastIndex         是否是最后一个，用来控制跳过控件的显示。
 * @param sequenceShowcaseState 序列展示状态，点击背景时使用。
 * @param targetCoordinates   目标在屏幕上的坐标
 * @param position            文本显示的位置
 * @param alignment           文字对齐方式
 * @param duration            动画的时间
 * @param onDisplayStateChanged 状态监听
 * @param highlight           高亮的区域形状
 * @param contentOffsetX      水平的偏移大小
 * @param contentOffsetY      垂直的偏移大小
 * @param contentOffsetX2     水平的偏移大小2
 * @param contentOffsetY2     垂直的偏移大小2
 * @param skipContent         skip控件
 * @param dialog2             第二个文本内容
 * @param dialog              文本内容
 */
@Composable
fun ShowcaseView(
    visible: Boolean,
    isLastIndex: Boolean,
    sequenceShowcaseState: SequenceShowcaseState,
    targetCoordinates: LayoutCoordinates,
    position: ShowcasePosition = ShowcasePosition.Auto,
    alignment: ShowcaseAlignment = ShowcaseAlignment.Default,
    duration: ShowcaseDuration = ShowcaseDuration.create(),
    onDisplayStateChanged: (DisplayState) -> Unit = {},
    highlight: ShowcaseHighlight = ShowcaseHighlight.Rectangular(),
    contentOffsetX: Dp = 0.dp,
    contentOffsetY: Dp = 0.dp,
    contentOffsetX2: Dp = 0.dp,
    contentOffsetY2: Dp = 0.dp,
    skipContent: (@Composable () -> Unit)? = null,
    dialog2: (@Composable () -> Unit)? = null,
    dialog: @Composable () -> Unit,
) {
    // Starts hidden, so the first true from the visible effect below plays the fade-in rather than
    // appearing at once.
    val transition = remember { MutableTransitionState(false) }
    // Created on every recomposition from the current coordinates; its draw lambda and bounds are
    // what the background and both content boxes use.
    val highlightDrawer = highlight.create(targetCoordinates)
    AnimatedVisibility(
        visibleState = transition,
        enter = fadeIn(animationSpec = tween(duration.enterMillis())),
        exit = fadeOut(animationSpec = tween(duration.exitMillis()))
    ) {
        // Children stack in order, so the dialogs and skip control are drawn above the dim canvas
        // and receive their own touches before it.
        Box {
            ShowcaseBackground(
                coordinates = targetCoordinates,
                drawHighlight = highlightDrawer.draw(),
                onClick = { sequenceShowcaseState.start() }
            )
            ShowcaseDialog(
                targetCoordinates.boundsInRoot(),
                position,
                alignment,
                highlightDrawer.bounds(),
                contentOffsetX,
                contentOffsetY,
                dialog
            )
            // The second box is composed only when dialog2 is given, and it uses contentOffsetX2
            // and contentOffsetY2 instead of the first box's offsets.
            if (dialog2 != null) {
                ShowcaseDialog2(
                    targetCoordinates.boundsInRoot(),
                    position,
                    alignment,
                    highlightDrawer.bounds(),
                    contentOffsetX2,
                    contentOffsetY2,
                    dialog2
                )
            }
            // The skip control is left out on the last index even when one is passed.
            if (skipContent != null && !isLastIndex) {
                skipContent()
            }
        }
    }
    // 当visible参数改变，更新动画状态。
    LaunchedEffect(visible) {
        // Re-runs only when visible changes, and only sets the target; AnimatedVisibility then
        // animates toward it with the enter or exit duration.
        transition.targetState = visible
    }

    // 当动画状态稳定时，处理状态更新。
    LaunchedEffect(transition.isIdle) {
        // The effect restarts each time isIdle flips, and only the settled case reports: a settled
        // target of true gives Next, false gives Hidden.
        if (transition.isIdle) {
            if (transition.targetState) {
                onDisplayStateChanged(DisplayState.Next)
            } else {
                onDisplayStateChanged(DisplayState.Hidden)
            }
        }
    }
}

/**
 * 屏幕尺寸转化
 *
 * @param pixel 像素
 * @return dp
 */
@Composable
fun toDp(pixel: Float) = LocalDensity.current.run { pixel.toDp() }
