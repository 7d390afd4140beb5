package oms.mmc.fastdialog.core

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtils
import com.lxj.xpopup.core.PositionPopupView

open class RPositionPopupView<VB : ViewBinding> : PositionPopupView {

    protected lateinit var viewBinding: VB

    protected constructor() : super(null)

    override fun Q() {
        // Sets the lateinit viewBinding; a null inflate result throws here.
        val view = ViewBindingUtils.inflate(this, LayoutInflater.from(context), v)
        viewBinding = view!! as VB
        v.addView(viewBinding.root)
    }
}
