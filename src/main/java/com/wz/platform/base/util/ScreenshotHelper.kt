/*
 * Builds a shareable screenshot of a view. captureScreenshot asks shareAppQrCode for an optional
 * strip image. composeScreenshot then draws the view, appends the strip below it scaled to the
 * view's width, tiles a watermark over everything, saves the result and passes it to the caller.
 * When ads are shown or no Activity is found the strip is null and the image is the view alone; a
 * failed image load also yields null through ShareCallback. saveBitmap saves an existing bitmap
 * and opens sharing for it.
 */
package com.wz.platform.base.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import com.wz.platform.base.R
import app.image.ImageLoadCallback
import app.image.ImageLoader
import oms.mmc.util.AppUtils
import app.status.PaidStatusManager
import remoteconfig.RemoteConfig
import toast.ToastUtils

object ScreenshotHelper {
    fun captureScreenshot(decorView: View, callback: (Bitmap?) -> Unit) {
        // A view that is not yet laid out has no size to draw, so the capture stops with a failure
        // toast and the callback is never invoked.
        if (decorView.width <= 0 || decorView.height <= 0) {
            ToastUtils.show(decorView.getContext(), R.string.base_jietu_fail)
            return
        }
        val context: Context = decorView.getContext()
        val view = decorView
        // Composition runs inside the strip callback, so it can happen after an asynchronous image
        // load; the view's size is read at that moment.
        shareAppQrCode(context) { bitmap ->
            composeScreenshot(view, decorView, callback, bitmap)
        }
    }

    private fun shareAppQrCode(
        context: Context,
        callback: (Bitmap?) -> Unit
    ) {
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            callback(null)
            return
        }
        val qrUrl = if (PaidStatusManager.getInstance().shouldShowAds()) {
            RemoteConfig.getInstance().getString(
                "share_app_qr_code",
                "https://img-fe.example/image/1e9b356451ab689eb6b39fa89b550bda-750x264.png"
            )
        } else {
            RemoteConfig.getInstance().getString(
                "share_app_qr_code",
                "https://img-oss.example/image/cbcf15f00d1330ed83117a06173055ae-750x264.png"
            )
        }
        // The view's context may wrap the Activity; without one the strip is left out.
        val activity = findActivity(context)
        if (activity == null) {
            callback(null)
            return
        }
        ImageLoader.getInstance().loadBitmap(activity, qrUrl, ShareCallback(callback))
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    private fun composeScreenshot(
        thisApply: View,
        view: View,
        callback: (Bitmap?) -> Unit,
        bitmap: Bitmap?
    ) {
        // The strip is scaled to the view's width keeping its aspect ratio; for example a
        // 1080-wide view and a 540x200 bitmap give scale 2.0 and a strip height of 400.
        val qrHeight = if (bitmap != null) {
            val scale = thisApply.width / (bitmap.width * 1.0f)
            (bitmap.height * scale).toInt()
        } else {
            0
        }
        val fileName = "bazipan_${System.currentTimeMillis()}.png"
        // RGB_565 has no alpha channel, so the result is opaque; the extra height holds the strip.
        val result = Bitmap.createBitmap(thisApply.width, thisApply.height + qrHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(result)
        canvas.drawColor(Color.parseColor("#F5F5F5"))
        thisApply.draw(canvas)
        if (bitmap != null) {
            canvas.drawBitmap(
                bitmap,
                Rect(0, 0, bitmap.width, bitmap.height),
                Rect(0, thisApply.height, thisApply.width, thisApply.height + qrHeight),
                Paint()
            )
        }
        // The watermark is drawn after the strip, so it covers the strip too.
        drawWatermark(view.getContext(), canvas, result)
        AppUtils.saveImage(thisApply.getContext(), result, fileName)
        ToastUtils.show(thisApply.getContext(), R.string.base_jietu_success)
        callback(result)
    }

    private fun drawWatermark(context: Context, canvas: Canvas, bitmap: Bitmap) {
        val watermark: Bitmap
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.base_common_watermark)
        } else {
            watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.base_common_watermark)
        }
        // 按水印图尺寸平铺整张图
        var heightIndex = 0
        var y = 0
        // Tiles run column by column and row by row from the top-left corner; for a 1080x2000
        // bitmap and a 400x300 watermark that is 3 columns and 7 rows, with edge tiles cut off by
        // the canvas.
        while (y < bitmap.getHeight()) {
            var widthIndex = 0
            for (x in 0 until bitmap.getWidth() step watermark.getWidth()) {
                val left = watermark.getWidth() * widthIndex
                val top = watermark.getHeight() * heightIndex
                canvas.drawBitmap(
                    watermark,
                    Rect(0, 0, watermark.getWidth(), watermark.getHeight()),
                    Rect(
                        left,
                        top,
                        watermark.getWidth() + left,
                        watermark.getHeight() + top
                    ),
                    Paint()
                )
                widthIndex++
            }
            heightIndex++
            y += watermark.getHeight()
        }
    }

    fun saveBitmap(context: Context, bitmap: Bitmap) {
        // A bitmap with no width or height is ignored without feedback; otherwise it is saved
        // under a timestamped name before sharing starts.
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) return
        AppUtils.saveImage(context, bitmap, "bz_xg_${System.currentTimeMillis()}.png")
        ToastUtils.show(context, R.string.base_save_success)
        ShareHelper.share(context, null, null, null, bitmap)
    }

    class ShareCallback(
        private val callback: (Bitmap?) -> Unit
    ) : ImageLoadCallback {
        override fun onFailure() {
            callback(null)
        }

        override fun onSuccess(bitmap: Bitmap) {
            callback(bitmap)
        }
    }
}
