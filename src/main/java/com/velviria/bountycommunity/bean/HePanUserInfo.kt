package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 合婚发帖的一方（isSelf：本人一方，否则为对方）
 */
class HePanUserInfo(val isSelf: Boolean = true) : Serializable
