/*
 * Decodes a bitmap from any source type in RGB_565, first reading only the bounds when a positive
 * target size is given, then decoding again with a sample size from BitmapSampler.
 */
package bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 位图解码器
 */
internal abstract class BitmapDecoder<T : Any> {

    fun decodeSampled(source: T, width: Int, height: Int): Bitmap? {
        val option = BitmapFactory.Options().apply {
            inJustDecodeBounds = width > 0 && height > 0
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val decode = decode(source, option)
        // With a zero or negative width or height, the first decode already returned the full-size
        // bitmap.
        if (!option.inJustDecodeBounds) {
            return decode
        }
        option.inSampleSize = BitmapSampler.calculateInSampleSize(option, width, height)
        option.inJustDecodeBounds = false
        return decode(source, option)
    }

    abstract fun decode(data: T, ops: BitmapFactory.Options): Bitmap?

}
