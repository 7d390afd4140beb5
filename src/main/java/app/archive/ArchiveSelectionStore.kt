package app.archive

import com.wz.platform.base.util.PreferenceUtils

class ArchiveSelectionStore : PreferenceUtils() {
    /**
     * An empty string means no archive has been selected yet.
     */
    val currentSelectedArchiveId: String
        get() = getString("key_current_selected_archive_id", "")

    fun setCurrentSelectedArchiveId(archiveId: String) {
        putString("key_current_selected_archive_id", archiveId)
    }

    fun isExampleArchiveDeleted(): Boolean {
        return getBoolean("key_is_deleted_example_archive", false)
    }

    fun setExampleArchiveDeleted(deleted: Boolean) {
        putBoolean("key_is_deleted_example_archive", deleted)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so only one store is ever created.
         */
        private val instanceLazy = lazy { ArchiveSelectionStore() }

        val instance: ArchiveSelectionStore by instanceLazy
    }
}
