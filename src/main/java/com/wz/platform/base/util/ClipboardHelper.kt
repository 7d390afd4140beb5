/*
 * Copies text to the system clipboard as an unlabeled plain-text clip, replacing the primary clip,
 * then shows a copy confirmation toast.
 */
package com.wz.platform.base.util

import android.content.ClipData
import android.content.ClipboardManager
import com.wz.platform.base.R
import appcontext.AppContextProvider
import toast.ToastUtils

object ClipboardHelper {
    fun copyToClipboard(content: String) {
        val context = AppContextProvider.instance.context
        val clipboard = context.getSystemService("clipboard") as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content))
        ToastUtils.show(context, R.string.base_common_content_copy_tip)
    }
}
