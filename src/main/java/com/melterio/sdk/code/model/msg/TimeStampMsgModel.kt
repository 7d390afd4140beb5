package com.melterio.sdk.code.model.msg

/** The time shown above a message. */
class TimeStampMsgModel(val dateTime: String) : IMBaseModel()
