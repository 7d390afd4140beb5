/*
 * A drawer popup that fills drawerContentContainer with a layout inflated through
 * ViewBindingUtils. Subclasses reach that layout via viewBinding, which is set only after
 * addInnerContent has run.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtils
import com.lxj.xpopup.core.DrawerPopupView

open class RDrawerPopupView<VB : ViewBinding> : DrawerPopupView {

    protected lateinit var viewBinding: VB

    constructor(context: Context) : super(context)

    override fun addInnerContent() {

        val view = ViewBindingUtils.inflate(this, LayoutInflater.from(context), drawerContentContainer)
        viewBinding = view!! as VB
        drawerContentContainer.addView(viewBinding.root)
    }
}
