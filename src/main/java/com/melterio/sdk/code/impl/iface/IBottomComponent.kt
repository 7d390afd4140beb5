package com.melterio.sdk.code.impl.iface

/** The input bar as the other chat components see it: send limits, service info, voice. */
typealias IBottomComponent = sdk.msg.SendMsgListener
