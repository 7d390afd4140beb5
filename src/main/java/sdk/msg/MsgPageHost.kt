package sdk.msg

import chat.MsgHelper

import com.melterio.sdk.base.impl.BasePage

interface MsgPageHost {
    fun getPage(): BasePage
    fun getMsgHelper(): MsgHelper
}
