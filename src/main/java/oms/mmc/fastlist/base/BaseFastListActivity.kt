package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import config.AdConfig
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * A screen that is one paged list: the subclass gives the view model ([createViewModel]), the list
 * settings ([onConfigList]) and the item binders ([registerItems]); the first page loads when the
 * screen is built. A layout set in the settings must hold a FastListView.
 */
abstract class BaseFastListActivity : SupportActivity() {

    private var fastListView: FastListView? = null
    private var viewModel: BaseFastViewModel? = null

    abstract fun createViewModel(): BaseFastViewModel

    abstract fun registerItems(adapter: RAdapter)

    open fun onConfigList(config: AdConfig) {}

    fun getFastListView(): FastListView? = fastListView

    fun getFastViewModel(): BaseFastViewModel? = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = AdConfig()
        onConfigList(config)
        setContentView(if (config.layoutId != 0) config.layoutId else R.layout.oms_mmc_fastlist_activity)
        val listView = findFastListView(findViewById(android.R.id.content))
            ?: throw IllegalStateException("The list layout holds no FastListView")
        fastListView = listView
        listView.applyConfig(config)
        val model = createViewModel()
        model.context = this
        viewModel = model
        registerItems(listView.adapter)
        model.attach(listView)
        initView()
        listView.refresh()
    }

    /** The list is built and its settings applied; subclasses style it here. */
    open fun initView() {}

    private fun findFastListView(view: View?): FastListView? {
        if (view is FastListView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findFastListView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
