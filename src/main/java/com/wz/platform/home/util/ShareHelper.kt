/*
 * Shares one daily image and then marks the everyday_share task as done. The bitmap comes from a
 * drawable chosen by product ID, with share_page for any ID not listed, and is passed to the base
 * share helper with empty text fields.
 */
package com.wz.platform.home.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.wz.platform.base.util.ShareHelper as BaseShareHelper
import com.wz.platform.home.R
import app.config.AppConfigHolder
import app.home.promo.GoldenTaskCache

object ShareHelper {

    fun shareEverydayImage(context: Context) {
        val bitmap: Bitmap
        var drawable = R.drawable.share_page

        val productId = AppConfigHolder.instance.appConfig.getProductId()
        // Three of the IDs map to the same compass image; only 10354 gets a different one.
        when (productId) {
            "10035" -> {
                drawable = R.drawable.share_img_compass
            }

            "10317" -> {
                drawable = R.drawable.share_img_compass
            }

            "10354" -> {
                drawable = R.drawable.share_img_tybz
            }

            "10332" -> {
                drawable = R.drawable.share_img_compass
            }
        }

        bitmap = BitmapFactory.decodeResource(context.resources, drawable)
        BaseShareHelper.share(context, "", "", "", bitmap)
        // No result from the share call is checked before the task is marked finished.
        GoldenTaskCache.getInstance().markTaskFinished("everyday_share")
    }

}
