/*
 * A bottom popup that fills bottomPopupContainer with a layout inflated through ViewBindingUtils.
 * Subclasses reach that layout via viewBinding, which is set only after addInnerContent has run.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtils
import com.lxj.xpopup.core.BottomPopupView

open class RBottomPopupView<VB : ViewBinding> : BottomPopupView {

    protected lateinit var viewBinding: VB

    constructor(context: Context) : super(context)

    override fun addInnerContent() {
        val view = ViewBindingUtils.inflate(this, LayoutInflater.from(context), bottomPopupContainer)
        viewBinding= view!! as VB
        bottomPopupContainer.addView(viewBinding.root)
    }
}
