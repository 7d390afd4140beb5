// Stand-in for the task SDK's preloader (not rebuilt): it notes that a preload was asked for.
package task

class TaskPreloader private constructor() {
    var isPreloaded = false
        private set

    fun preload() { isPreloaded = true }

    companion object {
        private val INSTANCE = TaskPreloader()

        @JvmStatic
        fun getInstance(): TaskPreloader = INSTANCE
    }
}
