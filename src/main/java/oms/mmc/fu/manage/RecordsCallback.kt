/*
 * Adapts the callback-based records request to a coroutine by resuming the waiting continuation
 * once. A non-null model becomes the return value and null becomes a thrown RuntimeException.
 */
package oms.mmc.fu.manage

import callback.ResultCallback
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class RecordsCallback(val continuation: Continuation<ResultModel<RecordModel>>) :
    ResultCallback<ResultModel<RecordModel>> {
    override fun onRecordsLoaded(model: ResultModel<RecordModel>?) {
        if (model != null) {
            // A continuation from suspendCoroutine may be resumed only once, so a second callback
            // would throw.
            continuation.resume(model)
        } else {
            continuation.resumeWithException(
                RuntimeException("请求大德符咒服务项记录失败！")
            )
        }
    }
}
