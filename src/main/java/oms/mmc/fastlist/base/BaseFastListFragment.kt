package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import config.AdConfig
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * A fragment that is one paged list: the subclass gives the view model ([createViewModel]), the
 * list settings ([initConfig]) and the item binders ([onItemRegister]); the first page loads once
 * the view is built unless [isAutoLoad] says no.
 */
abstract class BaseFastListFragment : SupportFragment() {

    private var fastListView: FastListView? = null
    private var viewModel: BaseFastViewModel? = null
    private val config = AdConfig()

    abstract fun createViewModel(): BaseFastViewModel

    abstract fun onItemRegister(adapter: RAdapter)

    open fun initConfig(config: AdConfig) {}

    /** The list is built and its settings applied; subclasses style it here. */
    open fun initView(view: View) {}

    open fun isAutoLoad(): Boolean = true

    fun getFastListView(): FastListView? = fastListView

    fun getFastViewModel(): BaseFastViewModel? = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initConfig(config)
        return if (config.layoutId != 0) inflater.inflate(config.layoutId, container, false) else FastListView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = findFastListView(view) ?: throw IllegalStateException("The list layout holds no FastListView")
        fastListView = listView
        listView.applyConfig(config)
        val model = createViewModel()
        model.context = requireActivity()
        viewModel = model
        onItemRegister(listView.adapter)
        model.attach(listView)
        initView(view)
        if (isAutoLoad()) listView.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fastListView = null
    }

    private fun findFastListView(view: View?): FastListView? {
        if (view is FastListView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findFastListView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
