/*
 * Picks a power-of-two sample size from the bounds read into the options, so the decoded image
 * stays at least the requested size.
 */
package bitmap

import android.graphics.BitmapFactory

internal object BitmapSampler {

    /**
     * 计算缩放比例
     *
     * @param options   位图选项
     * @param reqWidth  要解析的位图width
     * @param reqHeight 要解析的位图Height
     * @return 图片采样rate
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // 原始图像的高度和宽度
        val (height, width) = options.run { outHeight to outWidth }
        var inSampleSize = 1
        // 计算最大inSampleSize值，该值为2的幂，保持高度和宽度（大于）请求值
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            var halfHeight = height / 2
            var halfWidth = width / 2
            // Example: a 4000x3000 image with a 1000x750 request gives halves 2000x1500. Size 1
            // passes, size 2 passes at 1000x750, size 4 fails, so the result is 4.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
