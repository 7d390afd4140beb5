/*
 * Adds a long-press handler that copies the view's current text to the clipboard through
 * ClipboardHelper.
 */
package com.wz.platform.base.ext

import android.widget.TextView
import com.wz.platform.base.util.ClipboardHelper

fun TextView.setupLongClickCopy() {
    setOnLongClickListener { view ->
        ClipboardHelper.copyToClipboard(text.toString())
        true  // 返回 true 表示消费长按事件
    }
}
