package com.wz.platform.service.modules

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 八字盘课功能接口
 */
interface BaZiPanService : IProvider {

    /**
     * 获取盘课向导Fragment
     * @param args Fragment参数
     * @return Fragment
     */
    fun createFragment(args: Bundle, isResume: Boolean): Fragment

    /**
     * 起名结果回调
     */
    fun setResultListener(listener: (json: String?) -> Unit)

    /**
     * 打开盘课详情页
     * @param activity 上下文
     * @param sysDbId 合盘档案id
     */
    fun openDetail(
        activity: Context, sysDbId: String,
        archive1: Any, archive2: Any,
        isHePan: Boolean,
    )

    /**
     * 查询姓名评分
     */
    fun queryNames(
        userOne: String,
        userTwo: String,
        source: String,
        result: (names: List<String>?) -> Unit,
    )
}
