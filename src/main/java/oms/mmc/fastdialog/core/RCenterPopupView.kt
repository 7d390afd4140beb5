/*
 * A center popup that fills centerPopupContainer with a layout inflated through ViewBindingUtils.
 * Subclasses reach that layout via viewBinding, which is set only after addInnerContent has run.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtils
import com.lxj.xpopup.core.CenterPopupView

open class RCenterPopupView<VB : ViewBinding> : CenterPopupView {

    constructor(context: Context) : super(context)

    protected lateinit var viewBinding: VB

    override fun addInnerContent() {
        val view = ViewBindingUtils.inflate(this, LayoutInflater.from(context), centerPopupContainer)
        viewBinding = view!! as VB
        // The root is also kept in contentView before being added to the container.
        contentView = viewBinding.root
        // Reuses the root's own layout params, which the cast requires to be FrameLayout params,
        // and centers the root within the container.
        val layoutParams = contentView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        centerPopupContainer.addView(contentView, layoutParams)
    }
}
