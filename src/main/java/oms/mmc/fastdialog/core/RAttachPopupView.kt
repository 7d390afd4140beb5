package oms.mmc.fastdialog.core

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtils
import com.lxj.xpopup.core.AttachPopupView

open class RAttachPopupView<VB : ViewBinding> : AttachPopupView {
    protected lateinit var viewBinding: VB

    protected constructor() : super(null)

    override fun P() {
        val view = ViewBindingUtils.inflate(
            this,
            LayoutInflater.from(context), x
        )
        // viewBinding is lateinit and must be set here; a null inflate result throws.
        viewBinding = view!! as VB
        x.addView(viewBinding.root)
    }

}
