package oms.mmc.fastdialog.core

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtils
import com.lxj.xpopup.core.HorizontalAttachPopupView

open class RHorizontalAttachPopupView<VB : ViewBinding> : HorizontalAttachPopupView {

    protected lateinit var viewBinding: VB

    protected constructor() : super(null)

    override fun P() {
        // viewBinding is lateinit and must be set here; a null inflate result throws.
        val view = ViewBindingUtils.inflate(this, LayoutInflater.from(context), x)
        viewBinding = view!! as VB
        x.addView(viewBinding.root)
    }

}
