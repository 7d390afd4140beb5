/*
 * Starts two data fetches concurrently inside the coroutine scope, waits for both results, then
 * hands them together to the callback as one combined bean.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.elrevan.bean.ElreVanHePanDataBean
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun QuestionDetailViewModel.mergeElreVanHePanRequest(
    nameA: String,
    genderA: String,
    birthdayA: String,
    nameB: String,
    genderB: String,
    birthdayB: String,
    callback: (ElreVanHePanDataBean) -> Unit
) {
    coroutineScope {
        val deferred1 = async {
            fetchElreVanDataA(nameA, genderA, birthdayA)
        }
        val deferred2 = async {
            fetchElreVanDataB(nameB, genderB, birthdayB)
        }
        // Both fetches are already running, so awaiting in order costs nothing; if either fails,
        // the scope cancels the other and the callback never runs.
        val resultA = deferred1.await()
        val resultB = deferred2.await()
        callback.invoke(ElreVanHePanDataBean(resultA, resultB))
    }
}
