/*
 * Holds a score record parsed by Gson, in which score comes from total_score or score.
 */
package com.wz.platform.tools.obrera.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ObreRaRecordBean(
    @SerializedName("add_score")
    var addScore: String,

    @SerializedName(alternate = ["score"], value = "total_score")
    var score: String,

    var times: Int
) : Serializable
