package oms.mmc.permissionshelper

/**
 * The runtime-permission step of the legacy Zi Wei screens' share flow; the screens hand it the
 * permission results they get. The shares (`com.talvavan.elrevan.lib.system.share.ShareHelper`)
 * write their picture to the app's cache and offer it through the app's FileProvider, which needs
 * no runtime permission, so no request is ever left waiting and a result has nothing to finish.
 */
class PermissionHelper {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}
