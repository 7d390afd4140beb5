// Stand-in for XPopup (com.lxj.xpopup, not served): the base of every popup. A popup is a FrameLayout
// that show() puts, inside a full-screen shadow layer, into a window of its own (a Dialog on the
// activity), as the library does; dismiss() takes that window down again. Only the members the tree
// calls are here; entry and exit animations are left out.
package com.lxj.xpopup.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.enums.PopupStatus

abstract class BasePopupView(context: Context) : FrameLayout(context) {

    /** Options from the builder; a popup shown without one gets the defaults. */
    var popupInfo: PopupInfo? = null
    var popupStatus: PopupStatus = PopupStatus.Dismiss
        protected set

    /** The window the popup is shown in, while it is shown. */
    var dialog: Dialog? = null
        protected set

    private var created = false
    private var dismissListener: (() -> Unit)? = null
    private var shadowLayer: FrameLayout? = null
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dismiss()
        }
    }

    init {
        // Touches on the popup stay in it, so only those on the shadow around it count as outside.
        isClickable = true
    }

    val isShow: Boolean
        get() = popupStatus != PopupStatus.Dismiss

    val isDismiss: Boolean
        get() = popupStatus == PopupStatus.Dismiss

    protected fun info(): PopupInfo = popupInfo ?: PopupInfo().also { popupInfo = it }

    /** Layout of the popup's content; 0 for popups that build their content in code. */
    protected open fun getImplLayoutId(): Int = 0

    open fun getMaxWidth(): Int = info().maxWidth

    open fun getMaxHeight(): Int = info().maxHeight

    /** Puts the content (getImplLayoutId) into the popup; runs once, before onCreate. */
    protected open fun initPopupContent() {
        val id = getImplLayoutId()
        if (id != 0) {
            inflate(context, id, this)
        }
    }

    /** Runs once, on the first show, after the content is in place. */
    protected open fun onCreate() {}

    protected open fun onShow() {}

    protected open fun onDismiss() {}

    protected open fun doAfterShow() {}

    protected open fun doAfterDismiss() {}

    /** Back key while shown: true when the popup used it itself. */
    open fun onBackPressed(): Boolean = false

    /** Where the popup sits on the full-screen shadow layer. */
    protected open fun createLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    /** Places the popup once the layer has its size (attach and position popups move to their anchor). */
    protected open fun placeOnLayer(layer: FrameLayout) {}

    /** Shows this popup with the options its class wants; popups override it to show themselves through a builder. */
    open fun showDialog() {
        show()
    }

    /** Puts the popup on screen; nothing happens while it is already shown. */
    open fun show(): BasePopupView {
        if (popupStatus == PopupStatus.Show || popupStatus == PopupStatus.Showing) return this
        val activity = findActivity(context) ?: return this
        if (activity.isFinishing || activity.isDestroyed) return this
        popupStatus = PopupStatus.Showing
        if (!created) {
            created = true
            initPopupContent()
            onCreate()
        }
        val info = info()
        val layer = object : FrameLayout(activity) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP && info.isDismissOnTouchOutside) dismiss()
                return true
            }
        }
        layer.setBackgroundColor(if (info.hasShadowBg) 0x7F000000 else Color.TRANSPARENT)
        // The window's views (Compose content among them) see the activity as their lifecycle,
        // view model store and saved state owner, as in a ComponentDialog.
        (activity as? ComponentActivity)?.let {
            layer.setViewTreeLifecycleOwner(it)
            layer.setViewTreeViewModelStoreOwner(it)
            layer.setViewTreeSavedStateRegistryOwner(it)
        }
        (parent as? ViewGroup)?.removeView(this)
        layer.addView(this, createLayoutParams())
        if (info.round) {
            val radius = 12 * resources.displayMetrics.density
            outlineProvider = object : android.view.ViewOutlineProvider() {
                override fun getOutline(view: View, outline: android.graphics.Outline) =
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
            clipToOutline = true
        }
        layer.viewTreeObserver.addOnGlobalLayoutListener { placeOnLayer(layer) }
        shadowLayer = layer
        val window = object : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
            override fun onBackPressed() {
                if (!this@BasePopupView.onBackPressed() && info.isDismissOnBackPressed) dismiss()
            }
        }
        window.setCancelable(false)
        window.setContentView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        window.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog = window
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(lifecycleObserver)
        window.show()
        popupStatus = PopupStatus.Show
        onShow()
        doAfterShow()
        return this
    }

    open fun dismiss() {
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) return
        popupStatus = PopupStatus.Dismissing
        (findActivity(context) as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleObserver)
        runCatching { dialog?.dismiss() }
        shadowLayer?.removeView(this)
        shadowLayer = null
        dialog = null
        popupStatus = PopupStatus.Dismiss
        onDismiss()
        dismissListener?.invoke()
        doAfterDismiss()
    }

    /** Dismisses, then runs [after]. */
    fun dismissWith(after: Runnable?) {
        dismiss()
        after?.run()
    }

    fun delayDismiss(delay: Long) {
        postDelayed({ dismiss() }, delay)
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = widthMeasureSpec
        var h = heightMeasureSpec
        val maxW = getMaxWidth()
        val maxH = getMaxHeight()
        if (maxW > 0 && MeasureSpec.getSize(w) > maxW) w = MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.getMode(w).let { if (it == MeasureSpec.UNSPECIFIED) MeasureSpec.AT_MOST else it })
        if (maxH > 0 && MeasureSpec.getSize(h) > maxH) h = MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.getMode(h).let { if (it == MeasureSpec.UNSPECIFIED) MeasureSpec.AT_MOST else it })
        super.onMeasure(w, h)
    }

    companion object {
        internal fun findActivity(context: Context?): Activity? {
            var c = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
