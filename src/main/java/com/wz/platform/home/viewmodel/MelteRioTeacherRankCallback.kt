/*
 * Adapts a callback that delivers a nullable HttpModel wrapping a paged list of rank beans into a
 * suspended coroutine. Invoking it resumes the held continuation with that object exactly as
 * received, with no unwrapping or error check.
 */
package com.wz.platform.home.viewmodel

import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.wz.platform.home.bean.MelteRioTeacherRankBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MelteRioTeacherRankCallback(private val continuation: CancellableContinuation<HttpModel<HttpListModel<MelteRioTeacherRankBean>?>?>) : Function1<HttpModel<HttpListModel<MelteRioTeacherRankBean>?>?, Unit> {

    private fun HttpModel<HttpListModel<MelteRioTeacherRankBean>?>?.resumeIfActive() {
        // After the first resume, or after cancellation, isActive is false, so later deliveries
        // are ignored rather than resuming twice.
        if (continuation.isActive == true) {
            continuation.resume(this)
        }
    }

    override fun invoke(it: HttpModel<HttpListModel<MelteRioTeacherRankBean>?>?) {
        it.resumeIfActive()
    }

}
