/*
 * Serializable holder of a title, its show flag, and mutable price text.
 */
package oms.mmc.fortunetelling.fate.elrevan.bean

import java.io.Serializable

data class ZwConfigAdClassroomBooksBean(
    val title: String,
    val isShowTitle: Boolean,
    var priceStr: String = ""
) : Serializable
