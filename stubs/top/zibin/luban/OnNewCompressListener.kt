// Stand-in for Luban (top.zibin.luban, not served), the image compressor: what a compression
// reports, per source image.
package top.zibin.luban

import java.io.File

interface OnNewCompressListener {
    fun onStart()
    fun onSuccess(source: String?, compressFile: File?)
    fun onError(source: String?, e: Throwable?)
}
