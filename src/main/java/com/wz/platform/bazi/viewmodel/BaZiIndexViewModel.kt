package com.wz.platform.bazi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.wz.platform.archive.bean.ContactArchive
import app.region2.ContactArchiveManager
import mathutil.MathUtils
import oms.mmc.fast.vm.BaseViewModel

/**
 * 八字模块宫格页面 ViewModel
 * 负责档案加载和数据管理
 */
class BaZiIndexViewModel : BaseViewModel() {

    /** 最后一次更新时间 */
    val lastUpdated = MutableLiveData<Long?>()
    /** 档案列表 */
    val archives = MutableLiveData<List<ContactArchive>>()
    /** 是否有更多档案 */
    val hasMore = MutableLiveData<Boolean>(false)

    /**
     * 加载档案列表
     * 从 ContactArchiveManager 获取档案数据
     */
    fun loadArchives() {
        // 从档案管理器获取所有联系人档案
        val total = ContactArchiveManager.getInstance().getContacts()
        // 判断是否有更多数据 (超过5个则有更多)
        hasMore.value = total.size > 5
        // 取前5个档案用于显示
        val take = if (total.isNotEmpty()) total.subList(0, MathUtils.min(total.size, 5)) else emptyList()
        // 更新档案列表
        archives.value = take

        // 记录最后更新时间
        lastUpdated.value = System.currentTimeMillis()
    }
}
