package houserecord

/** The ids of the house records whose analysis the server says was paid for. */
class RecordStore private constructor() {

    private val paid = mutableSetOf<Int>()

    fun markPaid(id: Int) {
        paid.add(id)
    }

    fun isPaid(id: Int): Boolean = id in paid

    fun remove(id: Int) {
        paid.remove(id)
    }

    companion object {
        private val INSTANCE = RecordStore()

        @JvmStatic
        fun getInstance(): RecordStore = INSTANCE
    }
}
