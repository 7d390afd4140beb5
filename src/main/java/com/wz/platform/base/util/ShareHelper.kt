/*
 * Shares content through AppUtils: an image share when a bitmap is given, otherwise a text share
 * with the same title, content and url.
 */
package com.wz.platform.base.util

import android.content.Context
import android.graphics.Bitmap
import oms.mmc.util.AppUtils

object ShareHelper {
    @JvmStatic
    fun share(context: Context?, title: String?, content: String?, url: String?, bitmap: Bitmap?) {
        if (bitmap != null) {
            // The bitmap is passed as JPEG at quality 90.
            AppUtils.shareImage(context,
                bitmap, Bitmap.CompressFormat.JPEG, 90,
                title, content, url)
        } else {
            AppUtils.shareText(context, title, content, url)
        }
    }
}
