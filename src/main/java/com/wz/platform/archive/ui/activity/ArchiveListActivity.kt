package com.wz.platform.archive.ui.activity

import com.wz.platform.archive.ui.fragment.ArchiveListFragment
import oms.mmc.fast.base.BaseCommonActivity

/**
 * The archive list screen: hosts [ArchiveListFragment], which gets this screen's extras
 * ("isOpenSearch") as its arguments.
 */
class ArchiveListActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> = ArchiveListFragment::class.java
}
