/*
 * Holds recommended question groups and a hot question list, and flattens both into one list with
 * duplicate ids removed.
 */
package com.wz.platform.home.bean

import java.io.Serializable

///
/// Description:ting zhi测试试卷数据
///
data class MelteRioScDataBean(
    val recommend_sc: List<MelteRioScRecommendBean>,
    val hot_sc: List<MelteRioScSingleQuestionInfo>
): Serializable
{
    ///
    /// Description:获取汇总的问题列表
    ///
    fun parseToSingleQuestionInfoList(): List<MelteRioScSingleQuestionInfo> {
        val list = arrayListOf<MelteRioScSingleQuestionInfo>()
        recommend_sc.forEach {
            list.addAll(it.list)
        }

        list.addAll(hot_sc)

        // 不要重复内容
        val newList = arrayListOf<MelteRioScSingleQuestionInfo>()
        list.forEach {
            // The first entry for each id is kept, in recommended-then-hot order: ids A,B followed
            // by hot B,C give A,B,C.
            if (!newList.map { it.id }.contains(it.id)) {
                newList.add(it)
            }
        }

        return newList
    }
}
