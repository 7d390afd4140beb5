package oms.mmc.fastlist.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.fastlist.R

/**
 * The top bar of the fast pages: a back icon and left items, a centred title, right items. The back
 * icon finishes the page unless a callback is set. Items are given as lists of an icon (a drawable
 * id), a text and a View.OnClickListener, each part optional.
 */
open class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val leftContainer: LinearLayout
    val rightContainer: LinearLayout
    val titleView: TextView
    private val backIcon: ImageView
    private var backCallback: (() -> Unit)? = null
    private val barHeight = (48 * resources.displayMetrics.density).toInt()

    init {
        inflate(context, R.layout.oms_mmc_fastlist_top_bar, this)
        leftContainer = findViewById<LinearLayout>(R.id.vTopBarLeftContainer)!!
        rightContainer = findViewById<LinearLayout>(R.id.vTopBarRightContainer)!!
        titleView = findViewById<TextView>(R.id.vTopBarTitle)!!
        backIcon = findViewById<ImageView>(R.id.vTopBarBackIcon)!!
        minimumHeight = barHeight
        initView()
    }

    /** Hooks the back icon up: the callback, or else finishing the page. */
    fun initView() {
        backIcon.setOnClickListener {
            val callback = backCallback
            if (callback != null) callback() else findActivity()?.finish()
        }
        titleView.visibility = if (titleView.text.isNullOrEmpty()) INVISIBLE else VISIBLE
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) INVISIBLE else VISIBLE
    }

    fun setTitle(resId: Int) = setTitle(context.getString(resId))

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }

    /** The app's plain bar: white, with a dark title and the back icon shown. */
    fun applyDefaultStyle() {
        setBackgroundColor(Color.WHITE)
        setTitleColor(0xFF333333.toInt())
        setBackIconVisibility(VISIBLE)
    }

    fun setBackIconVisibility(visibility: Int) {
        backIcon.visibility = visibility
    }

    fun setBackIconClickCallback(callback: () -> Unit) {
        backCallback = callback
    }

    /** With true the bar reaches under the status bar and keeps its items below it. */
    fun setNeedStatusBarHeight(need: Boolean) {
        val top = if (need) statusBarHeight() else 0
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
        minimumHeight = barHeight + top
    }

    fun addLeftButtons(items: List<List<Any>>) {
        items.forEach { leftContainer.addView(createItem(it)) }
    }

    fun addRightButtons(items: List<List<Any>>) {
        items.forEach { rightContainer.addView(createItem(it)) }
    }

    /** Adds a text item on the right and returns it, for styling. */
    fun addRightText(text: CharSequence, onClick: () -> Unit): TextView {
        val view = createItem(listOf(text, OnClickListener { onClick() })) as TextView
        rightContainer.addView(view)
        return view
    }

    /** Removes the added left and right items; the back icon and title stay. */
    fun reset() {
        rightContainer.removeAllViews()
        for (i in leftContainer.childCount - 1 downTo 0) {
            if (leftContainer.getChildAt(i) !== backIcon) leftContainer.removeViewAt(i)
        }
    }

    private fun createItem(parts: List<Any>): View {
        val icon = parts.firstOrNull { it is Int } as Int?
        val text = parts.firstOrNull { it is CharSequence } as CharSequence?
        val click = parts.firstOrNull { it is OnClickListener } as OnClickListener?
        val pad = (8 * resources.displayMetrics.density).toInt()
        val view: View = if (text.isNullOrEmpty() && icon != null && icon != 0) {
            ImageView(context).apply {
                setImageResource(icon)
                setPadding(pad, pad, pad, pad)
                layoutParams = LinearLayout.LayoutParams(barHeight - pad, barHeight - pad)
            }
        } else {
            TextView(context).apply {
                this.text = text
                textSize = 14f
                setTextColor(titleView.currentTextColor)
                gravity = Gravity.CENTER
                setPadding(pad, 0, pad, 0)
                if (icon != null && icon != 0) setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight)
            }
        }
        view.setOnClickListener(click)
        return view
    }

    private fun statusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
