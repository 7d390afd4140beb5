/*
 * Callback for updated high-service info and for closing.
 */
package sdk.msg

import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel

interface HighServiceCallback {
    fun onServiceInfoUpdated(info: SendMsghighServiceInfoModel)
    fun onClosed()
}
