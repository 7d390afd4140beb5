/*
 * Pairs a nullable title and subtitle in a serializable data class.
 */
package com.velviria.chatroom.tim.code.convert

import java.io.Serializable

data class TIMIdentifyInfoModel(val title: String?, val subtitle: String?) : Serializable
