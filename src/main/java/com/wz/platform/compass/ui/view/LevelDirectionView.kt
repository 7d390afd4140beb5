/*
 * Draws a level indicator: a background image stretched over the whole view and a bubble image
 * that slides and deforms with tilt. setTilt clamps the angles to ±40 degrees and runs layoutDial
 * to compute the bubble rectangle. onDraw then scales the bubble bitmap into that rectangle and
 * switches to the second bubble image near level. Vertical mode follows tiltX along the height;
 * horizontal mode uses bitmaps rotated 90 degrees and follows tiltY along the width. Bitmaps are
 * recycled on detach and decoded again on re-attach.
 */
package com.wz.platform.compass.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import com.wz.platform.compass.R
import kotlin.math.abs
import kotlin.math.sin
import kotlin.ranges.coerceIn

/**
 * 水平仪方向视图
 *
 * 用于显示风水罗盘中的水平仪气泡
 * 支持竖屏和横屏两种显示模式
 *
 * XML 属性：
 * - app:directionMode: 显示模式
 *   - 0: 竖屏模式（默认），使用原始图片
 *   - 1: 横屏模式，图片顺时针旋转 90 度
 * - app:backgroundDrawable: 背景图片资源（可选）
 * - app:bubbleDrawable: 气泡图片资源（可选）
 */
class LevelDirectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 显示模式枚举
     */
    enum class DirectionMode {
        /** 竖屏模式 */
        VERTICAL,
        /** 横屏模式（图片旋转 90 度） */
        HORIZONTAL
    }

    private var backgroundBitmap: Bitmap? = null
    private var bubbleBitmap: Bitmap? = null
    private var bubble2Bitmap: Bitmap? = null

    /**
     * Latest tilt in degrees, always within ±40. Only tiltX matters in vertical mode and only
     * tiltY in horizontal mode.
     */
    private var tiltX: Float = 0f
    private var tiltY: Float = 0f

    // 底盘绘制的偏移和尺寸
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f
    /**
     * These four size and place the bubble bitmap in onDraw, while the background always fills the
     * view. layoutDial recomputes them, and they stay zero until the view has a size.
     */
    private var dialWidth: Float = 0f
    private var dialHeight: Float = 0f

    // 显示模式
    var directionMode: DirectionMode = DirectionMode.VERTICAL
        set(value) {
            field = value
            // Horizontal mode keeps rotated copies of every bitmap, so a mode change must decode
            // them again; layoutDial then switches which tilt axis moves the bubble.
            loadBitmaps() // 模式变化时重新加载图片
            layoutDial()
            invalidate()
        }

    // 背景图片资源
    @DrawableRes
    private var backgroundRes: Int = R.drawable.fslp_level_direction_dish

    // 气泡图片资源
    @DrawableRes
    private var bubbleRes: Int = R.drawable.fslp_fangxiang_bubble_new
    @DrawableRes
    private var bubble2Res: Int = R.drawable.fslp_fangxiang_bubble2_new

    private val threshold = 2.0f // 角度阈值（度），不超过此值显示特殊图片
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var paddingRatio: Float = 0.02f

    // 底盘高度相对 View 高度的比例
    private var bubbleHeightRatio: Float = 0.13f

    // 底盘宽度相对 View 宽度的比例
    private var bubbleWidthRatio: Float = 0.60f

    // 形变参数：最大收缩比例
    private val shrinkRatio: Float = 0.04f
    // 形变参数：弹簧拉伸系数（力度越大，弹得越宽）
    private val bounceRatio: Float = 0.35f

    init {
        // 解析自定义属性
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelDirectionView)
            try {
                // 解析显示模式
                val modeValue =
                    typedArray.getInt(R.styleable.LevelDirectionView_directionMode, 0)
                // Assigning through the setter already loads bitmaps with the default resources,
                // because the custom ones are read just below. The loadBitmaps call after this
                // block replaces them, and layoutDial here runs with zero width and height.
                directionMode =
                    if (modeValue == 1) DirectionMode.HORIZONTAL else DirectionMode.VERTICAL

                val bgRes =
                    typedArray.getResourceId(R.styleable.LevelDirectionView_backgroundDrawable, 0)
                if (bgRes != 0) backgroundRes = bgRes
                val bRes = typedArray.getResourceId(R.styleable.LevelDirectionView_bubbleDrawable, 0)
                if (bRes != 0) bubbleRes = bRes

                val bRes2 = typedArray.getResourceId(R.styleable.LevelDirectionView_bubbleDrawable2, 0)
                if (bRes2 != 0) bubble2Res = bRes2

                // 读取自定义的底盘尺寸比例
                val bubbleHeightRatio = R.styleable.LevelDirectionView_bubbleHeightSizeRatio
                if (typedArray.hasValue(bubbleHeightRatio)) {
                    this.bubbleHeightRatio = typedArray.getFloat(bubbleHeightRatio, 0.13f)
                }

                val bubbleWidthType = R.styleable.LevelDirectionView_bubbleWidthSizeRatio
                if (typedArray.hasValue(bubbleWidthType)) {
                    this.bubbleWidthRatio = typedArray.getFloat(bubbleWidthType, 0.6f)
                }
            } finally {
                typedArray.recycle()
            }
        }
        // 加载背景和气泡图片
        loadBitmaps()
    }

    /**
     * The tilt is divided by 40, the clamp limit from setTilt. Past 0.875 of that range (35
     * degrees), the bubble stretches along its travel axis and thins across it.
     */
    private fun layoutDial() {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        when (directionMode) {
            DirectionMode.VERTICAL -> {
                // 竖屏模式：原始布局
                // 1. 计算基础尺寸
                dialWidth = viewWidth * bubbleWidthRatio
                val normalizedX = abs(tiltX) / 40f

                // --- 形变逻辑开始 ---
                if (normalizedX > 0.875f) {
                    // Example: a view 200 wide and 100 tall at tiltX 40 gives progress 1, height
                    // (0.13 − 0.04) × 100 = 9 and width 120 + 120 × 0.35 = 162. At 37.5 degrees
                    // the progress is 0.5, which gives a height of 11 and a width of 141.
                    val deformationProgress = (normalizedX - 0.875f) / 0.125f
                    // 1. 高度减小：保持物理体积（高度减小，宽度增大）
                    dialHeight = (bubbleHeightRatio - (shrinkRatio * deformationProgress)) * viewHeight
                    // 2. 宽度增加：模拟像皮筋一样弹出去
                    dialWidth += (dialWidth * deformationProgress * bounceRatio)
                } else {
                    dialHeight = viewHeight * bubbleHeightRatio
                }
                // --- 形变逻辑结束 ---

                // 2. 水平中心固定
                offsetX = (viewWidth - dialWidth) / 2f

                // 3. 按正弦曲线映射倾斜比例
                val rawRatioY = sin(((tiltX / 40f) * Math.PI / 2f) * 0.85f).toFloat()

                // 4. 边界限制
                val maxMoveRatio = 1f - (paddingRatio)
                // The 0.85 factor caps the sine at sin(76.5°) ≈ 0.972 for a 40-degree tilt, and
                // each extra degree moves the bubble less as it nears the ends.
                val clampedRatio = rawRatioY.coerceIn(-maxMoveRatio, maxMoveRatio)

                // 5. 偏移量计算
                val maxOffset = (viewHeight * (1f - paddingRatio * 2) - dialHeight) / 2f
                // The center position plus the ratio times half the free travel inside the 2%
                // margins. For the example at tiltX 40, maxOffset is (96 − 9) / 2 = 43.5 and
                // offsetY is 45.5 + 0.972 × 43.5 ≈ 87.8. Positive tilt moves the bubble down.
                offsetY = (viewHeight - dialHeight) / 2f + clampedRatio * maxOffset
            }
            DirectionMode.HORIZONTAL -> {
                // 横屏模式：图片已旋转 90 度，水平和垂直交换
                // 原竖屏的 dialWidth 现在变成 dialHeight（水平跟随 tiltY）
                dialHeight = viewHeight * bubbleWidthRatio
                // The same rules apply with the axes swapped: bubbleWidthRatio scales the height,
                // bubbleHeightRatio scales the width, and tiltY moves the bubble sideways while it
                // stays vertically centered.
                val normalizedY = abs(tiltY) / 40f

                if (normalizedY > 0.875f) {
                    val deformationProgress = (normalizedY - 0.875f) / 0.125f
                    // 1. 宽度减小：保持物理体积（宽度减小，高度增大）
                    dialWidth = (bubbleHeightRatio - (shrinkRatio * deformationProgress)) * viewWidth
                    // 2. 高度增加：模拟像皮筋一样弹出去
                    dialHeight += (dialHeight * deformationProgress * bounceRatio)
                } else {
                    dialWidth = viewWidth * bubbleHeightRatio
                }

                // 水平偏移跟随 tiltY
                val xRatio = sin(((tiltY / 40f) * (Math.PI / 2.0)) * 0.85f).toFloat()
                val paddingRatio = paddingRatio
                val clampedRatio = xRatio.coerceIn(-1f + paddingRatio, 1f - paddingRatio)
                offsetX = (viewWidth - dialWidth) / 2f + clampedRatio * (viewWidth * (1f - paddingRatio * 2) - dialWidth) / 2f
                offsetY = (viewHeight - dialHeight) / 2f
            }
        }
    }

    /**
     * Recycles the current bitmaps before decoding replacements. In horizontal mode, the decoded
     * originals are recycled once their rotated copies exist.
     */
    private fun loadBitmaps() {
        backgroundBitmap?.recycle()
        bubbleBitmap?.recycle()
        bubble2Bitmap?.recycle()

        val rawBackground = BitmapFactory.decodeResource(resources, backgroundRes)
        val rawBubble = BitmapFactory.decodeResource(resources, bubbleRes)
        val rawBubble2 = BitmapFactory.decodeResource(resources, bubble2Res)

        if (directionMode == DirectionMode.HORIZONTAL) {
            // 横屏模式：顺时针旋转 90 度
            backgroundBitmap = rotateBitmap(rawBackground, 90f)
            bubbleBitmap = rotateBitmap(rawBubble, 90f)
            bubble2Bitmap = rotateBitmap(rawBubble2, 90f)
            // 回收原始图片
            rawBackground.recycle()
            rawBubble.recycle()
            rawBubble2.recycle()
        } else {
            // 竖屏模式：使用原始图片
            backgroundBitmap = rawBackground
            bubbleBitmap = rawBubble
            bubble2Bitmap = rawBubble2
        }
    }

    /**
     * 旋转图片
     * @param source 源图片
     * @param degrees 旋转角度（顺时针）
     * @return 旋转后的新图片
     */
    private fun rotateBitmap(source: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // A 90-degree turn swaps the bitmap's width and height, which onDraw absorbs because it
        // scales every bitmap to a target size.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    fun setTilt(x: Float, y: Float) {
        // ±40 is the full-scale angle that layoutDial divides by, so larger readings hold the
        // bubble at its extreme position.
        this.tiltX = x.coerceIn(-40f, 40f)
        this.tiltY = y.coerceIn(-40f, 40f)
        layoutDial()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching nulls the bitmaps, so reattaching reloads them with the current mode and
        // resources.
        if (backgroundBitmap == null) {
            loadBitmaps()
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        backgroundBitmap?.recycle()
        bubbleBitmap?.recycle()
        bubble2Bitmap?.recycle()
        backgroundBitmap = null
        bubbleBitmap = null
        bubble2Bitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        // 绘制背景图片
        backgroundBitmap?.let { bitmap ->
            val originalWidth = bitmap.width.toFloat()
            val originalHeight = bitmap.height.toFloat()

            canvas.save()
            // A non-uniform scale stretches the background to exactly fill the view, ignoring its
            // aspect ratio.
            canvas.scale(viewWidth / originalWidth, viewHeight / originalHeight)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            canvas.restore()
        }

        // 绘制气泡图片（当前位置）
        val angle = when (directionMode) {
            DirectionMode.VERTICAL -> tiltX
            DirectionMode.HORIZONTAL -> tiltY
        }
        // In vertical mode, tiltX 1.5 picks the second bubble image and 2.5 picks the normal one.
        val currentBubbleBitmap = if (abs(angle) <= threshold) {
            bubble2Bitmap
        } else {
            bubbleBitmap
        }
        currentBubbleBitmap?.let { bitmap ->
            val originalWidth = bitmap.width.toFloat()
            val originalHeight = bitmap.height.toFloat()

            // 使用形变后的宽高计算缩放比例
            val scaleX = dialWidth / originalWidth
            val scaleY = dialHeight / originalHeight

            canvas.save()
            // Translating before scaling keeps the offset in view pixels, and the bitmap ends up
            // drawn at dialWidth × dialHeight.
            canvas.translate(offsetX, offsetY)
            canvas.scale(scaleX, scaleY)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // layoutDial reads width and height directly, so the bubble rectangle must be recomputed
        // on every resize.
        layoutDial()
    }
}
