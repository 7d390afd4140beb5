package config.api

/**
 * The kinds of archive pick the 合盘 input pages ask the archive picker for (its "fromType"): any
 * value but "just_add" opens the picker on the saved archives to choose from.
 */
object ArchiveTypes {
    fun hePanType(): String = "select_hepan"

    fun telsaTraType(): String = "select_telsatra"
}
