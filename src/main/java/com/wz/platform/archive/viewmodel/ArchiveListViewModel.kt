/*
 * Builds the archive list shown to the user by re-filtering ContactArchiveManager's contacts on
 * every read of filteredArchives. Filters run in order: group, search text, gender, then bazi
 * through the inherited matchesBazi. selectedGroupId and searchContent are set directly. The
 * gender and bazi filters keep whatever the last setFilter call stored.
 */
package com.wz.platform.archive.viewmodel

import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.SiZhuSelectStatusBean

/**
 * 档案列表
 */
class ArchiveListViewModel : ArchiveCommonViewModel() {

    /**
     * 当前选中的档案分组ID
     */
    var selectedGroupId: String = "1"

    /**
     * 搜索内容
     */
    var searchContent: String = ""

    /**
     * Comma-separated; empty means no gender filtering.
     */
    private var genderFlag: String = ""
    private var selectStatusBean: SiZhuSelectStatusBean = SiZhuSelectStatusBean()

    /**
     * 设置过滤条件，使用者应该在合适的时机
     * 设置过滤参数，否则可能会受到上一次调用的影响
     *
     * @param genderFlag 性别过滤内容，male、female，以逗号分隔
     * @param selectStatusBean 生辰信息过滤内容
     */
    fun setFilter(
        genderFlag: String,
        selectStatusBean: SiZhuSelectStatusBean
    ) {
        this.genderFlag = genderFlag
        this.selectStatusBean = selectStatusBean
    }

    /**
     * 通过分组、搜索内容、性别、生辰信息 筛选需要展示的档案
     */
    private fun filterArchives(): List<ContactArchive> {
        var result: List<ContactArchive> = ContactArchiveManager.getInstance().getContacts()

        // 分组过滤
        if (selectedGroupId != "1") {
            // Keeps only contacts whose groupId equals selectedGroupId, or an empty list if none
            // match; group "1" skips this step and shows every group.
            result = result.groupBy { it.groupId }[selectedGroupId]  ?: emptyList()
        }

        // 搜索过滤
        if (searchContent.isNotEmpty()) {
            result = result.filter {
                // Matches in both directions: search "张" matches name "张三", and search "张三丰" also
                // matches "张三"; an archive with an empty name matches any search.
                it.name.contains(searchContent) || searchContent.contains(it.name)
            }
        }

        // 性别过滤
        val genderList = genderFlag.split(",")
        val hasMale = genderList.contains("male")
        val hasFemale = genderList.contains("female")

        // "male" keeps only isMale archives, and "female" keeps only non-male ones. "male,female"
        // and "" skip the step. A non-empty flag with neither word falls through to keeping
        // non-male archives.
        if (genderFlag.isNotEmpty() && (!hasMale || !hasFemale)) {
            // 如果性别选择不全，则按照性别过滤
            result = result.filter {
                if (hasMale) {
                    it.isMale
                } else {
                    !it.isMale
                }
            }
        }

        // 生辰信息过滤
        result = result.filter {
            matchesBazi(it.archiveBaZiGanZhi, selectStatusBean)
        }

        return result
    }

    /**
     * Recomputed on every access from the manager's current contacts and filters, so cache the
     * result if it is read repeatedly.
     */
    val filteredArchives: List<ContactArchive>
        get() = filterArchives()

}
