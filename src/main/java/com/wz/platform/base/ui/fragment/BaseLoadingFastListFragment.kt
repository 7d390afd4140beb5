package com.wz.platform.base.ui.fragment

import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * A list fragment (see [BaseFastListFragment]) whose subclass gives its view model through
 * [bindViewModel] and registers its item binders in [onAdapterCreated].
 */
abstract class BaseLoadingFastListFragment : BaseFastListFragment() {

    abstract fun bindViewModel(): BaseFastViewModel

    abstract fun onAdapterCreated(mAdapter: RAdapter)

    override fun createViewModel(): BaseFastViewModel = bindViewModel()

    override fun onItemRegister(adapter: RAdapter) = onAdapterCreated(adapter)
}
