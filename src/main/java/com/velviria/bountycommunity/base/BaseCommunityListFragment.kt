package com.velviria.bountycommunity.base

import oms.mmc.fastlist.base.BaseFastListFragment

/**
 * A community page that is one paged list: the list fragment of oms.mmc.fastlist, under the name
 * the community's and the chat room's list pages extend.
 */
abstract class BaseCommunityListFragment : BaseFastListFragment()
