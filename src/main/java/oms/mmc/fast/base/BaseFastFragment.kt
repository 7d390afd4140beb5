/*
 * Base fragment that builds its view binding in onCreateView and loads data lazily. With
 * isLazyInit true, the default, initData and onVisible run once per view: on the first resume
 * while shown, or when shown after resuming hidden. Otherwise initData runs in onViewCreated and
 * only onVisible is deferred. hasLoaded enforces the once-per-view rule and is reset in
 * onDestroyView so a recreated view loads again. Back presses pop the child back stack first.
 */
package oms.mmc.fast.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportFragment
import app.binding2.PageBinding
import binding.BR

abstract class BaseFastFragment<T : ViewBinding> : SupportFragment() {
    lateinit var viewBinding: T
    /**
     * Set to the fragment itself in onAttach, so it is usable from then on.
     */
    protected lateinit var hostFragment: Fragment
    protected open fun getBindingConfig(): PageBinding? = null
    private var hasLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostFragment = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = createBinding()
        getBindingConfig()?.let { bindVariables(it) }
        return viewBinding.root
    }

    protected abstract fun createBinding(): T
    protected abstract fun initData()

    @SuppressLint("RestrictedApi")
    override fun onBackPressedSupport(): Boolean {
        // Pops only while more than one child entry remains, so the bottom entry stays: with 2
        // entries one is popped and true is returned, with 1 the super call decides.
        val count = childFragmentManager.backStackEntryCount
        if (count > 1) {
            childFragmentManager.popBackStack()
        } else {
            return super.onBackPressedSupport()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!isLazyInit()) {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            // A hidden fragment defers loading until onHiddenChanged shows it or a later onResume.
            if (!isHidden) {
                dispatchLazyLoad()
                hasLoaded = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hasLoaded = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hidden-state changes can arrive while the fragment is not added; they are ignored then.
        if (!isAdded) {
            return
        }
        super.onHiddenChanged(hidden)
        // A fragment that resumed hidden loads when it is shown, once per view.
        if (!hidden && isResumed && !hasLoaded) {
            dispatchLazyLoad()
            hasLoaded = true
        }
    }

    private fun dispatchLazyLoad() {
        // Eager fragments already ran initData in onViewCreated, so only onVisible is called for
        // them.
        if (isLazyInit()) {
            initData()
            onVisible()
        } else {
            onVisible()
        }
    }

    protected open fun onVisible() {}

    protected open fun isLazyInit(): Boolean {
        return true
    }

    private fun bindVariables(bindingConfig: PageBinding) {
        // Same binding steps as the activity base, with this fragment as lifecycle owner.
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root)!!.apply {
            lifecycleOwner = this@BaseFastFragment
            setVariable(BR.viewModel, bindingConfig.viewModel)
            bindingConfig.adapter?.let { setVariable(BR.adapter, it) }
            bindingConfig.decoration?.let { setVariable(BR.decoration, it) }
        }
        bindingConfig.extras.let {
            for (i in 0 until it.size()) {
                binding.setVariable(it.keyAt(i), it.valueAt(i))
            }
        }
    }
}
