/*
 * Treats the source string as a file path and decodes it through BitmapFactory for BitmapDecoder's
 * sampled decode.
 */
package bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 文件位图解码器
 */
internal object FileBitmapDecoder : BitmapDecoder<String>() {

    override fun decode(data: String, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(data, ops)
    }

}
