package oms.mmc.fastdialog.core

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtils
import com.lxj.xpopup.core.DrawerPopupView

open class RDrawerPopupView<VB : ViewBinding> : DrawerPopupView {

    protected lateinit var viewBinding: VB

    protected constructor() : super(null)

    override fun P() {

        // Sets the lateinit viewBinding; a null inflate result throws here.
        val view = ViewBindingUtils.inflate(this, LayoutInflater.from(context), w)
        viewBinding = view!! as VB
        w.addView(viewBinding.root)
    }
}
