package com.wz.platform.tools.school

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.compass.ui.fragment.CourseFragment
import oms.mmc.fast.base.BaseCommonActivity

/** 学堂 (the router's tools_school): the compass course, its chapters unlocked by buying the course. */
@Route(path = "/tools/school")
class SchoolActivity : BaseCommonActivity() {
    override fun getFragmentClass(): Class<*> = CourseFragment::class.java
}
