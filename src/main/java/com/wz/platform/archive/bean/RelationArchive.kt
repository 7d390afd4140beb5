package com.wz.platform.archive.bean

import java.io.Serializable

/** Two archives and their relation (a HePanRelation flag), as one 合盘 record. */
class RelationArchive(
    var archive1: ContactArchive,
    var archive2: ContactArchive,
    var relation: String = "",
) : Serializable {
    var recordId: String? = null
    val paidServiceItems = ArrayList<String>()
}
