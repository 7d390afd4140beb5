package com.wz.platform.tools.util

import java.io.Closeable
import java.io.IOException
import java.io.OutputStream
import java.io.Writer

/** Closing streams and writers that may be null, ignoring errors on close. */
object IoUtils {

    @JvmStatic
    fun closeWriter(writer: Writer?) = closeQuietly(writer)

    @JvmStatic
    fun closeStream(stream: OutputStream?) = closeQuietly(stream)

    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
