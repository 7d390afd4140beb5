/*
 * Wraps one ask link, which Gson reads from the JSON key ask_link.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MelteRioTeacherRankAskBean(
    @SerializedName("ask_link")
    val askLink: String): Serializable
