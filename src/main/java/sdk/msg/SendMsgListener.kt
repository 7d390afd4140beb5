/*
 * Listener for resets, high-service info and limit info, plus value fetching with a failure
 * callback.
 */
package sdk.msg

import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel

interface SendMsgListener {
    fun onReset()
    fun onHighServiceInfo(info: SendMsghighServiceInfoModel)
    fun onLimitInfo(limit: SendMsgLimitModel)
    fun fetchValue(s: String, onFailure: (String) -> Unit)
}
