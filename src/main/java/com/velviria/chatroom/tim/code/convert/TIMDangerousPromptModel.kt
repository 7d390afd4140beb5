/*
 * Holds a single non-null text value and is Java-serializable.
 */
package com.velviria.chatroom.tim.code.convert

import java.io.Serializable

data class TIMDangerousPromptModel(
    val text: String,
): Serializable
