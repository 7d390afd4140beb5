package com.velviria.bountycommunity.base

import android.os.Bundle
import android.view.View
import oms.mmc.fastlist.base.BaseFastListFragment

/**
 * A community page that is one paged list: the list fragment of oms.mmc.fastlist, under the name
 * the community's and the chat room's list pages extend, with the step after the list is set up
 * ([setData]).
 */
abstract class BaseCommunityListFragment : BaseFastListFragment() {

    /** The list is set up; the page's own data and listeners come next. */
    open fun setData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }
}
