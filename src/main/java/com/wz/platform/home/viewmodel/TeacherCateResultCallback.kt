/*
 * Lets code that expects a (HttpModel<TeacherCateResult>) -> Unit lambda resume a waiting
 * coroutine. invoke forwards each model to onModelReceived, which resumes only while the
 * continuation is active and ignores calls after cancellation.
 */
package com.wz.platform.home.viewmodel

import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherCateResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class TeacherCateResultCallback(
    private val continuation: CancellableContinuation<HttpModel<TeacherCateResult>>
) : (HttpModel<TeacherCateResult>) -> Unit {

    fun onModelReceived(model: HttpModel<TeacherCateResult>) {
        if (continuation.isActive) {
            continuation.resume(model)
        }
    }

    override fun invoke(p1: HttpModel<TeacherCateResult>) {
        onModelReceived(p1)
    }
}
