/*
 * Implemented by receivers that StatusDispatcher notifies on each dispatch.
 */
package app.status

/**
 * 状态监听接口
 */
interface StatusListener {
    fun onStatusChange()
}
