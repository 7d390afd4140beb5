package oms.mmc.fu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lifecycle.NoOpListener
import oms.mmc.fu.R
import kotlin.math.abs

/**
 * The amulet detail's stage: the title on top, then one page per amulet the user owns (its label,
 * the amulet itself and its state buttons), and a last page that asks for a new one (请符). A fling
 * sideways moves between pages; the page in the middle is the "centre" the listener is told of
 * (-1 on the last page). The request, consecration and blessing play a short animation each and
 * then report to the listener.
 */
class LingFuLayout(context: Context) : FrameLayout(context) {

    /** Builds the stage's parts, as the detail activity's adapter does. */
    abstract class Adapter<T> {
        abstract fun getCount(): Int
        abstract fun getUserAt(position: Int): T?
        abstract fun updateView(position: Int, view: View, topView: View, index: Int, isByUser: Boolean)
        abstract fun createEndView(): View
        abstract fun createBottomView(): View
        abstract fun createTitleView(parent: ViewGroup): View
        abstract fun createTopLabelView(parent: ViewGroup): View
        abstract fun getDetailView(pos: Int, convertView: View?, parent: ViewGroup): View
    }

    interface OnLingFuListener {
        fun finishRequested()
        fun fuPlaced(posUserInfoId: Int)
        fun kaiguangPaid(posUserInfoId: Int)
        fun jiachiPaid(posUserInfoId: Int)
        fun pendingClickCompleted()
        fun layoutIdle(isIdle: Boolean)
        fun centreChanged(pos: Int)
        fun onScrollStateChanged(dragging: Boolean)
        fun onGuideRegistered()
        fun onPrimaryActionClicked()
        fun profilePhotoClicked()
        fun onGuideStepFinished()
    }

    private var adapter: Adapter<*>? = null
    private var listener: OnLingFuListener? = null
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val topLabelFrame = FrameLayout(context)
    private val pageFrame = object : FrameLayout(context) {
        // A fling that starts on a clickable page (or a package's pieces) still turns the page: the frame watches it too
        override fun onInterceptTouchEvent(ev: MotionEvent) = gestures.onTouchEvent(ev) && ev.actionMasked != MotionEvent.ACTION_DOWN
    }
    private val bottomFrame = FrameLayout(context)
    private val darkLayer = View(context).apply { setBackgroundColor(Color.argb(0x99, 0, 0, 0)) }
    private val tipText = TextView(context).apply { setTextColor(Color.rgb(0xF5, 0xD0, 0x80)); gravity = Gravity.CENTER }
    private val pageStatText = TextView(context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
    private val expiredText = TextView(context).apply {
        setTextColor(Color.WHITE); setBackgroundColor(Color.rgb(0x99, 0x33, 0x33)); setText(R.string.fy_fu_expired); visibility = GONE
    }

    /** The ⓘ icon that shows what the amulet does. */
    val mAmuletInfoImage = ImageView(context).apply { setImageResource(R.drawable.fy_fu_info) }

    private var pages = ArrayList<View>()
    private var topLabels = ArrayList<View>()
    private var endView: View? = null
    private var bottomView: View? = null
    private var current = 0
    private var ready = false
    private var animating: Animator? = null

    /** Whether the "n/total" page count shows (not for package amulets). */
    var showPageStat = true
        set(value) {
            field = value
            updatePageStat()
        }

    /** Back goes to the first page, or asks to leave from there. */
    val isResetVisible: Boolean
        get() = isShown

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (!ready || abs(velocityX) < abs(velocityY)) return false
            listener?.onScrollStateChanged(true)
            showPage(if (velocityX < 0) current + 1 else current - 1, true)
            listener?.onScrollStateChanged(false)
            return true
        }
    })

    fun setAdapter(adapter: Adapter<*>) {
        this.adapter = adapter
    }

    fun setOnLingFuListener(listener: OnLingFuListener) {
        this.listener = listener
    }

    /** Builds the stage from the adapter. */
    fun init() {
        val adapter = adapter ?: return
        removeAllViews()
        column.removeAllViews()
        val titleRow = FrameLayout(context)
        titleRow.addView(adapter.createTitleView(this))
        titleRow.addView(mAmuletInfoImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        column.addView(titleRow)
        column.addView(tipText)
        column.addView(topLabelFrame)
        column.addView(pageFrame, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        column.addView(pageStatText)
        column.addView(expiredText)
        bottomView = adapter.createBottomView()
        bottomFrame.removeAllViews()
        bottomFrame.addView(bottomView)
        bottomFrame.visibility = INVISIBLE
        column.addView(bottomFrame)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(darkLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The frame's onInterceptTouchEvent has already handed the down to the detector
        pageFrame.setOnTouchListener { _, event -> event.actionMasked == MotionEvent.ACTION_DOWN || gestures.onTouchEvent(event) }
        buildPages()
        showPage(0, false)
    }

    private fun buildPages() {
        val adapter = adapter ?: return
        pages = ArrayList()
        topLabels = ArrayList()
        for (i in 0 until adapter.getCount()) {
            pages.add(adapter.getDetailView(i, null, pageFrame).also { page ->
                page.setOnClickListener { listener?.profilePhotoClicked() }
            })
            topLabels.add(adapter.createTopLabelView(topLabelFrame))
        }
        endView = adapter.createEndView()
    }

    /** The adapter's data changed: the pages are built again, keeping the page shown where it can. */
    fun notifyDataChanged() {
        val keep = current
        buildPages()
        showPage(keep, false)
    }

    private fun showPage(position: Int, byUser: Boolean) {
        val adapter = adapter ?: return
        val count = adapter.getCount()
        current = position.coerceIn(0, count)
        pageFrame.removeAllViews()
        topLabelFrame.removeAllViews()
        if (current < count) {
            val page = pages[current]
            (page.parent as? ViewGroup)?.removeView(page)
            pageFrame.addView(page)
            val label = topLabels[current]
            (label.parent as? ViewGroup)?.removeView(label)
            topLabelFrame.addView(label)
            adapter.updateView(current, page, label, current, byUser)
            listener?.centreChanged(current)
        } else {
            endView?.let { (it.parent as? ViewGroup)?.removeView(it); pageFrame.addView(it) }
            listener?.centreChanged(-1)
        }
        updatePageStat()
    }

    private fun updatePageStat() {
        val count = adapter?.getCount() ?: 0
        pageStatText.visibility = if (showPageStat && current < count) VISIBLE else GONE
        pageStatText.text = "${current + 1}/$count"
    }

    fun scrollToUser(index: Int) {
        showPage(index, false)
        listener?.pendingClickCompleted()
    }

    /** Shows the last page and presses its request button. */
    fun triggerQingfu() {
        showPage(adapter?.getCount() ?: 0, false)
        endView?.findViewById<View>(R.id.fy_fu_item_end_btn)?.performClick()
    }

    fun setDarkenScreen(dark: Boolean, animate: Boolean) {
        darkLayer.animate().cancel()
        if (animate) {
            darkLayer.visibility = VISIBLE
            darkLayer.animate().alpha(if (dark) 1f else 0f).setDuration(300L)
                .withEndAction { darkLayer.visibility = if (dark) VISIBLE else GONE }.start()
        } else {
            darkLayer.alpha = if (dark) 1f else 0f
            darkLayer.visibility = if (dark) VISIBLE else GONE
        }
    }

    fun setIsExpired(expired: Boolean) {
        expiredText.visibility = if (expired) VISIBLE else GONE
    }

    fun setTeShuFuTipText(text: String?) {
        tipText.text = text
    }

    /** The stage fades in; [listener] hears when it is done. */
    fun playEnterAnimation(listener: Animator.AnimatorListener) {
        val fade = ObjectAnimator.ofFloat(column, "alpha", 0f, 1f).setDuration(600L)
        fade.addListener(object : NoOpListener() {
            override fun onAnimationEnd(animation: Animator) {
                ready = true
                setDarkenScreen(false, true)
                this@LingFuLayout.listener?.layoutIdle(true)
            }
        })
        fade.addListener(listener)
        play(fade)
    }

    fun showOperationViews() {
        bottomFrame.visibility = VISIBLE
        listener?.onGuideRegistered()
    }

    /** The stage has come in and no animation is running. */
    fun isReady(): Boolean = ready && animating == null

    /** A new amulet was requested: it is shown as the last of the user's pages. */
    fun playQingfuAnimation() {
        buildPages()
        val pos = (adapter?.getCount() ?: 1) - 1
        showPage(pos, false)
        stamp { listener?.fuPlaced(pos) }
    }

    fun playKaiguangAnimation() {
        val pos = current
        stamp { listener?.kaiguangPaid(pos) }
    }

    fun playJiachiAnimation() {
        val pos = current
        stamp { listener?.jiachiPaid(pos) }
    }

    /** The page shown swells and settles, then [done] runs. */
    private fun stamp(done: () -> Unit) {
        val set = AnimatorSet().setDuration(800L)
        set.playTogether(
            ObjectAnimator.ofFloat(pageFrame, "scaleX", 1f, 1.1f, 1f),
            ObjectAnimator.ofFloat(pageFrame, "scaleY", 1f, 1.1f, 1f),
        )
        set.addListener(object : NoOpListener() {
            override fun onAnimationEnd(animation: Animator) {
                done()
            }
        })
        play(set)
    }

    private fun play(animator: Animator) {
        animator.addListener(object : NoOpListener() {
            override fun onAnimationEnd(animation: Animator) {
                if (animating === animator) animating = null
            }
        })
        animating = animator
        animator.start()
    }

    fun pause() {
        animating?.end()
    }

    /** Back: the first page again, or leave when it is already shown. */
    fun reset() {
        if (current != 0) {
            showPage(0, false)
        } else {
            listener?.finishRequested()
        }
    }
}
