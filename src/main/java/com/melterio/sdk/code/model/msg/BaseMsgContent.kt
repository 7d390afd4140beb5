package com.melterio.sdk.code.model.msg

import java.io.Serializable

/**
 * Base of every payload the chat socket delivers: room info, send limits and the chat messages.
 */
open class BaseMsgContent : Serializable
