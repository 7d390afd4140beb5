package lib.app.core.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import oms.mmc.fast.base.BaseFastFragment

/**
 * A page fragment on a view binding ([createViewBinding]): [initView] once the view is built, then
 * [initData] and [setData].
 */
abstract class BaseBindingFragment<T : ViewBinding> : BaseFastFragment<T>() {

    abstract fun createViewBinding(): T

    override fun createBinding(): T = createViewBinding()

    fun requireViewBinding(): T = viewBinding

    open fun initView() {}

    override fun initData() {}

    open fun setData() {}

    override fun isLazyInit(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
        setData()
    }
}
