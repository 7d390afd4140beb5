package free

/**
 * Free-use periods of paid products. The program grants none (no setting or reply starts one), so
 * nobody is free and the paid checks that ask here stay in force.
 */
class FreeManager private constructor() {

    companion object {
        val instance: FreeManager by lazy { FreeManager() }
    }

    fun isFree(): Boolean = false
}
