/*
 * Exposes an optional page and a MsgSender to callers.
 */
package sdk.msg

import app.msg.MsgSender

import com.melterio.sdk.base.impl.BasePage

interface MsgPageHost {
    val page: BasePage?
    val msgHelper: MsgSender
}
