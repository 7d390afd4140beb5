/*
 * Stores the selected archive id and whether the example archive was deleted, through
 * PreferenceUtils under fixed keys. Until they are set, reads return an empty string and false.
 */
package app.archive

import com.wz.platform.base.util.PreferenceUtils

class ArchiveSelectionStore : PreferenceUtils() {
    fun getCurrentSelectedArchiveId(): String = getString("key_current_selected_archive_id", "")

    fun setCurrentSelectedArchiveId(archiveId: String) {
        putString("key_current_selected_archive_id", archiveId)
    }

    var isExampleArchiveDeleted: Boolean
        get() = getBoolean("key_is_deleted_example_archive", false)
        set(deleted) = putBoolean("key_is_deleted_example_archive", deleted)

    companion object {
        // Kotlin's default lazy is synchronized, so every getInstance caller shares one store,
        // created on first use.
        private val instanceLazy = lazy { ArchiveSelectionStore() }

        fun getInstance(): ArchiveSelectionStore = instanceLazy.value
    }
}
