/*
 * Error callback for pre-downloads that ignores the exception.
 */
package oms.mmc.fortunetelling.independent.elrevan.util

@Suppress("FunctionName")
private val preDownLoadFileOnError: (Exception) -> Unit = {

}
