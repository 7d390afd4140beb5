package com.wz.showcaseview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.layout.GuideBuilder
import app.layout.Gravity

/**
 * The guided tour over an activity: each step dims the screen, cuts its shape out round its target
 * view and shows its layout beside the target. The step's next button (or, with dismissOnTouch, a
 * touch anywhere) goes on to the next step; after the last one the tour is removed and onFinish runs.
 */
@SuppressLint("ViewConstructor")
class ShowcaseView private constructor(private val activity: Activity) : FrameLayout(activity) {

    private val steps = mutableListOf<() -> GuideBuilder>()
    private var finishCallback: (() -> Unit)? = null
    private var dismissOnTouch = false
    private var current: GuideBuilder? = null
    private var index = -1
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        isClickable = true
    }

    fun addStep(step: () -> GuideBuilder): ShowcaseView = apply { steps += step }

    fun onFinish(callback: () -> Unit): ShowcaseView = apply { finishCallback = callback }

    fun dismissOnTouch(dismiss: Boolean): ShowcaseView = apply { dismissOnTouch = dismiss }

    /** The step now shown (0-based), -1 before show() and after the last step. */
    fun currentStep(): Int = index

    fun show() {
        if (steps.isEmpty() || activity.isFinishing) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (parent == null) {
            content.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        index = -1
        next()
    }

    /** Shows the next step, or ends the tour after the last one. */
    fun next() {
        removeAllViews()
        index++
        if (index >= steps.size) {
            dismiss()
            return
        }
        val step = steps[index]()
        current = step
        dimPaint.color = Color.argb((255 * step.alpha).toInt().coerceIn(0, 255), 0, 0, 0)
        if (step.layoutId != 0) {
            val tip = LayoutInflater.from(context).inflate(step.layoutId, this, false)
            tip.findViewById<View>(step.nextButtonId)?.setOnClickListener { next() }
            addView(tip)
        }
        requestLayout()
        invalidate()
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        if (index >= 0) {
            index = -1
            current = null
            finishCallback?.invoke()
        }
    }

    /** The current target's bounds in this view's pixels, grown by the step's insets. */
    private fun targetRect(step: GuideBuilder): RectF? {
        val target = step.target ?: return null
        val own = IntArray(2).also { getLocationInWindow(it) }
        val loc = IntArray(2).also { target.getLocationInWindow(it) }
        val left = (loc[0] - own[0]).toFloat()
        val top = (loc[1] - own[1]).toFloat()
        val insets = step.insets
        return RectF(
            left - insets.left, top - insets.top,
            left + target.width + insets.right, top + target.height + insets.bottom
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val step = current ?: return
        val tip = if (childCount > 0) getChildAt(0) else return
        val rect = targetRect(step) ?: return
        val w = tip.measuredWidth
        val h = tip.measuredHeight
        val horizontal = step.gravities.firstOrNull() ?: Gravity.Auto
        val x = when (horizontal) {
            Gravity.Start, Gravity.Left -> rect.left
            Gravity.End, Gravity.Right -> rect.right - w
            Gravity.Center -> rect.centerX() - w / 2f
            Gravity.Fill, Gravity.Wrap -> 0f
            else -> if (rect.centerX() > width / 2f) rect.right - w else rect.left
        } + step.offsetX
        // The tip goes on the side of the target with more room: above it in the lower half.
        val y = (if (rect.centerY() > height / 2f) rect.top - h else rect.bottom) + step.offsetY
        val cx = x.toInt().coerceIn(0, (width - w).coerceAtLeast(0))
        val cy = y.toInt().coerceIn(0, (height - h).coerceAtLeast(0))
        tip.layout(cx, cy, cx + w, cy + h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = current ?: return
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        val rect = targetRect(step) ?: return
        canvas.drawPath(step.shape.path(rect), clearPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && dismissOnTouch) {
            next()
        }
        return true
    }

    companion object {
        fun create(activity: Activity): ShowcaseView = ShowcaseView(activity)

    }
}
