package com.velviria.chatroom.code.ui.teainfo.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The consult service statement (the configuration item the service intro screen shows). */
class ServiceIntroResult : Serializable {
    @SerializedName("service_description") var serviceDescription: String = ""
    @SerializedName("service_step") var serviceStep: List<ServiceStepResult> = emptyList()
}

/** One step of how a consult goes: its title and what happens in it. */
class ServiceStepResult : Serializable {
    @SerializedName("title") var title: String = ""
    @SerializedName("content") var content: String = ""
}
