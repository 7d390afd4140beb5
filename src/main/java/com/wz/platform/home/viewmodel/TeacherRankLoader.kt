package com.wz.platform.home.viewmodel

import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.wz.platform.home.bean.MelteRioTeacherRankBean

import kotlinx.coroutines.CoroutineScope

/**
 * Packages the view model's teacher ranking request as a suspending function that yields the
 * nullable HTTP list response.
 */
class TeacherRankLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> HttpModel<HttpListModel<MelteRioTeacherRankBean>>? {
    /**
     * The rank type is fixed here, so every instance requests "evaluation".
     */
    override suspend fun invoke(scope: CoroutineScope): HttpModel<HttpListModel<MelteRioTeacherRankBean>>? =
        model.getTeacherRankFor("evaluation")
}
