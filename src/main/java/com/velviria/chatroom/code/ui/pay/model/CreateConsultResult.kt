package com.velviria.chatroom.code.ui.pay.model

import com.google.gson.annotations.SerializedName

/** The consult the server made for a chosen service, to be paid. */
class CreateConsultResult {
    @SerializedName("consult_id") var consultId: String = ""
}
