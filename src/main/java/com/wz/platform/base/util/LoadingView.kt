/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.wz.platform.base.util

interface LoadingView {
    fun showLoading()

    fun hideLoading()
}
