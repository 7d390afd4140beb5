package com.wz.platform.base.ext

import androidx.annotation.StringRes
import toast.ToastUtils

fun showToast(message: CharSequence?) {
    ToastUtils.show(message)
}

fun showToast(@StringRes resId: Int) {
    ToastUtils.show(resId)
}
