/*
 * Decodes the whole byte array through BitmapFactory, supplying the source step for
 * BitmapDecoder's two-pass sampled decode.
 */
package bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 字节数组位图解码器
 */
internal object ByteArrayBitmapDecoder : BitmapDecoder<ByteArray>() {

    override fun decode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
    }

}
