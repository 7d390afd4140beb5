/*
 * Models a serializable send record that Gson fills from JSON, with companion entity-name
 * constants exposed to Java as static fields.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.annotations.SerializedName
import com.velviria.bountycommunity.bean.CommunityRecordModel
import java.io.Serializable

class TIMUserSendRecordModel : Serializable {

    companion object {
        @JvmField
        val ENTITY_NAME_CONTACT = "contact"

        @JvmField
        val ENTITY_NAME_RELATION_CONTACT = "relation_contact"

        @JvmField
        val ENTITY_NAME_ASK_RELATION_CONTACT = "ask_relation_contact"
    }

    /**
     * Has no SerializedName, so Gson reads it from the key record; the private setters leave
     * filling to deserialization.
     */
    var record: CommunityRecordModel? = null
        private set

    @SerializedName("record_id")
    val recordId = -1

    @SerializedName("record_entity_name")
    var recordEntityName: String? = null
        private set

    @SerializedName("record_from")
    val recordFrom = ""
}
