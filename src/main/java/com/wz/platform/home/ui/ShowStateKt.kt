/*
 * Extension setter for a Boolean MutableState, delegating to a private helper that assigns value.
 */
package com.wz.platform.home.ui

import androidx.compose.runtime.MutableState

private fun MutableState<Boolean>.assignState(value: Boolean) {
    this.value = value
}

// 顶级函数：修改 MutableState<Boolean> 的值
fun MutableState<Boolean>.updateState(value: Boolean) {
    assignState(value)
}
