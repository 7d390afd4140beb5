/*
 * Activity for the history record route. It shows LiJiChiHistoryFragment as its content and runs
 * ActivityInitializer on itself once the base initialize step has completed.
 */
package com.wz.platform.compass.modules.lijichi.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.modules.lijichi.ui.fragment.LiJiChiHistoryFragment
import oms.mmc.fast.base.BaseCommonActivity
import initializer.ActivityInitializer

/**
 * 历史测试记录/档案
 */
@Route(path = "/compass/lijichi_history_record")
class LiJiChiHistoryActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> {
        return LiJiChiHistoryFragment::class.java
    }

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }
}
