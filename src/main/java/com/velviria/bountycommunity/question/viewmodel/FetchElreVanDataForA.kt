package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean

/**
 * Runs fetchElreVanHePanInfo on the view model with person A's details.
 */
internal suspend fun fetchElreVanDataForA(
    viewModel: QuestionDetailViewModel,
    userNameA: String,
    userGenderA: String,
    birthdayParaA: String
): ElreVanDataBean = with(viewModel) {
    fetchElreVanHePanInfo(userNameA, userGenderA, birthdayParaA)
}
