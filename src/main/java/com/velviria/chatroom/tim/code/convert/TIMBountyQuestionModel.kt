/*
 * Gson-mapped, Serializable bounty-question message that combines the JSON "ask" object, read as
 * TIMBountyQuestionModelAskInfo, with its "record" object, read as CommonRecordInfoBean.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import java.io.Serializable

data class TIMBountyQuestionModel(
    @field:SerializedName("ask")
    val ask: TIMBountyQuestionModelAskInfo,
    @field:SerializedName("record")
    val record: CommonRecordInfoBean
) : Serializable
