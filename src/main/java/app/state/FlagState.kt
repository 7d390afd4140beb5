/*
 * Holds one process-wide Compose boolean state, false at start, which getFlag reads.
 */
package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 单例的 Compose 状态，用于全局状态管理
 */
object FlagState {
    private val flag: MutableState<Boolean> = mutableStateOf(false)

    fun getFlag(): Boolean = flag.value
}
