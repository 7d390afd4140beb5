package com.melterio.sdk.code.impl.iface

/** The message component as the other chat components see it: its page and sender. */
typealias IMsgComponent = sdk.msg.MsgPageHost
