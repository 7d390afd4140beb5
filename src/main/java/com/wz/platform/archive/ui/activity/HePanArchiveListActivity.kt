package com.wz.platform.archive.ui.activity

import com.wz.platform.archive.ui.fragment.HePanArchiveListFragment
import oms.mmc.fast.base.BaseCommonActivity

/** The 合盘 relations list: hosts [HePanArchiveListFragment] with this screen's extras ("fromType"). */
class HePanArchiveListActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> = HePanArchiveListFragment::class.java
}
