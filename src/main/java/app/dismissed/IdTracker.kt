/*
 * Keeps one shared, process-wide list of integer ids and stores each id at most once, so a single
 * remove clears it.
 */
package app.dismissed

class IdTracker {
    companion object {
        private val INSTANCE = IdTracker()

        @JvmStatic
        fun getInstance(): IdTracker = INSTANCE
    }

    private val ids = mutableListOf<Int>()

    fun add(id: Int) {
        if (!contains(id)) {
            ids.add(id)
        }
    }

    fun contains(id: Int): Boolean {
        return ids.contains(id)
    }

    fun remove(id: Int) {
        ids.remove(id)
    }
}
