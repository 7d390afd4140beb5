package com.wz.platform.archive.ui.activity

import com.wz.platform.archive.ui.fragment.BountyHePanArchiveListFragment
import oms.mmc.fast.base.BaseCommonActivity

/** The bounty 合盘 relations list: hosts [BountyHePanArchiveListFragment] with this screen's extras. */
class BountyHePanArchiveListActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> = BountyHePanArchiveListFragment::class.java
}
