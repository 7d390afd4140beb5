package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName as c_2
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import java.io.Serializable

/**
 * Both parts are non-null with no defaults and must be supplied.
 */
data class TIMBountyQuestionModel(
    @field:c_2("ask")
    val ask: TIMBountyQuestionModelAskInfo,
    @field:c_2("record")
    val record: CommonRecordInfoBean
) : Serializable
