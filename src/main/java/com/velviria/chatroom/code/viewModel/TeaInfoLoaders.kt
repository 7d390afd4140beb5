/*
 * Module-internal suspend wrappers that forward straight to TeaInfoViewModel and return its result
 * unchanged, so they must be called from a coroutine.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.MasterAnswerListBean
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaEvaListResult

internal suspend fun loadTeaAnswerList(model: TeaInfoViewModel, uid: String): MasterAnswerListBean {
    return model.loadTeaAnswerList(uid)
}

internal suspend fun loadEvaluateList(model: TeaInfoViewModel, uid: String): TeaEvaListResult {
    return model.loadTeaEvaList(uid)
}

/**
 * Takes no uid, unlike the other two; it forwards to loadSerList.
 */
internal suspend fun loadSerCategoryList(model: TeaInfoViewModel): SerCategoryListResult {
    return model.loadSerList()
}
