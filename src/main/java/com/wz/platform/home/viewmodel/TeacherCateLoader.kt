package com.wz.platform.home.viewmodel

import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherCateResult

import kotlinx.coroutines.CoroutineScope

/**
 * Packages the view model's teacher category request as a suspending function of a coroutine
 * scope, returning the whole HttpModel wrapper or null.
 */
class TeacherCateLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> HttpModel<TeacherCateResult>? {
    override suspend fun invoke(scope: CoroutineScope): HttpModel<TeacherCateResult>? = model.getTeacherCateFor()
}
