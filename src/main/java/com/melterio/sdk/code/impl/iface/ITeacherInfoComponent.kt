package com.melterio.sdk.code.impl.iface

/** The teacher strip as the other chat components see it: service info and the order dialog. */
typealias ITeacherInfoComponent = sdk.msg.HighServiceCallback
