package com.wz.platform.archive.ui.activity

import com.wz.platform.archive.ui.fragment.ArchiveAddOrSelectFragment
import oms.mmc.fast.base.BaseCommonActivity

/**
 * Adds an archive, or picks one (extras "fromType": "just_add" adds only, any other value also
 * lists the saved archives; "originSelectedArchiveId" marks the current one). The chosen or newly
 * saved archive comes back as RESULT_OK with the "archive" extra.
 */
class ArchiveAddOrSelectActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> = ArchiveAddOrSelectFragment::class.java
}
