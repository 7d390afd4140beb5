package com.wz.platform.base.ext

import android.widget.TextView
import com.wz.platform.base.util.ClipboardHelper

fun TextView.setupLongClickCopy() {
    val textToCopy = text  // 获取文本内容

    setOnLongClickListener { view ->
        ClipboardHelper.copyToClipboard(textToCopy.toString())
        true  // 返回 true 表示消费长按事件
    }
}
