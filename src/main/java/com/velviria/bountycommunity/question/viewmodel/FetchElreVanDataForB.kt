package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean

/**
 * Runs fetchElreVanHePanInfo on the view model with person B's details.
 */
internal suspend fun fetchElreVanDataForB(
    viewModel: QuestionDetailViewModel,
    userNameB: String,
    userGenderB: String,
    birthdayParaB: String
): ElreVanDataBean = with(viewModel) {
    fetchElreVanHePanInfo(userNameB, userGenderB, birthdayParaB)
}
