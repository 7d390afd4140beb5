/*
 * Success callback for pre-downloads that does nothing with the stream.
 */
package oms.mmc.fortunetelling.independent.elrevan.util

import java.io.InputStream

@Suppress("FunctionName")
private val preDownLoadFileOnSuccess: (InputStream) -> Unit = {
}
