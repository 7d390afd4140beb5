/*
 * Turns a fetched update model into a yes/no answer, where null means no update.
 */
package oms.mmc.version.update

internal class CheckIsHasUpdateCallback(private val callback: (Boolean) -> Unit) : (UpdateInfoModel?) -> Unit {
    override fun invoke(update: UpdateInfoModel?) {
        callback(update?.isHasUpdate() ?: false)
    }
}
