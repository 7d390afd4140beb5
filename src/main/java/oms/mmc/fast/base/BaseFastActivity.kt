/*
 * Base activity that builds its view binding in onCreate and runs setup in a fixed order: create
 * the binding, optionally bind data-binding variables from a PageBinding, set the content,
 * initView, onViewReady, then view adaptation. Subclasses supply createBinding and initView, and
 * context and activity are assigned first so those hooks can use them.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportActivity
import app.binding2.PageBinding
import binding.BR
import util.ViewAdaptUtil

abstract class BaseFastActivity<T : ViewBinding> : SupportActivity() {
    protected lateinit var viewBinding: T
    protected lateinit var context: Context
    protected lateinit var activity: AppCompatActivity
    open fun isAutoAdaptEnabled(): Boolean = true

    protected open fun getBindingConfig(): PageBinding? = null

    protected open fun initialize() {
        activity = this
        context = baseContext
        viewBinding = createBinding()
        getBindingConfig()?.let { bindVariables(it) }
        setContentView(viewBinding.root)
        initView()
        onViewReady()
        // Adaptation runs last, after initView and onViewReady have filled the view tree.
        if (isAutoAdaptEnabled()) {
            ViewAdaptUtil.adapt(viewBinding.root)
        }
    }

    protected open fun onViewReady() {
    }

    /** Shows the page's loading state; subclasses that have one override it. */
    open fun showLoading() {
    }

    open fun hideLoading() {
    }

    protected abstract fun createBinding(): T
    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    private fun bindVariables(bindingConfig: PageBinding) {
        // The !! assumes the root belongs to a data-binding layout; setting lifecycleOwner lets
        // LiveData used in binding expressions update the views.
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root)!!.apply {
            lifecycleOwner = this@BaseFastActivity
            setVariable(BR.viewModel, bindingConfig.viewModel)
            bindingConfig.adapter?.let { setVariable(BR.adapter, it) }
            bindingConfig.decoration?.let { setVariable(BR.decoration, it) }
        }
        // extras pairs binding variable ids with values and is applied after the fixed variables,
        // so an extra with the same id overrides them.
        bindingConfig.extras.let {
            for (i in 0 until it.size()) {
                binding.setVariable(it.keyAt(i), it.valueAt(i))
            }
        }
    }
}
