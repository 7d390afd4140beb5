package com.wz.platform.archive.bean

import androidx.annotation.StringRes
import appcontext.AppContextProvider
import com.wz.platform.archive.R

/**
 * The relation of a 合盘 (two archives), with the flag the server stores. Ids are not contiguous
 * (0, 1, 2, 5, 8), so ordinal cannot stand in for id.
 */
enum class HePanRelation(val id: Int, val flag: String, @StringRes private val nameRes: Int) {
    COUPLE(0, "lovers", R.string.hepan_archive_couples),
    SPOUSE(1, "spouse", R.string.hepan_archive_spouse),
    PARENT(2, "parent", R.string.hepan_archive_parent),
    BOSS(5, "colleague", R.string.hepan_archive_boss),
    FRIEND(8, "friend", R.string.hepan_archive_friend);

    val relationName: String
        get() = AppContextProvider.instance.context.getString(nameRes)

    companion object {
        /** The relation with this flag; COUPLE when none has it. */
        @JvmStatic
        fun from(flag: String?): HePanRelation = entries.firstOrNull { it.flag == flag } ?: COUPLE

        /** The relation with this display name; COUPLE when none has it. */
        @JvmStatic
        fun fromName(name: String?): HePanRelation = entries.firstOrNull { it.relationName == name } ?: COUPLE
    }
}
