package oms.mmc.util

import android.content.Context
import com.wz.platform.base.util.ChannelHelper

/** The parameters that tell the backend who asks: this app, its channel (partner) and the device. */
object ParamUtil {

    /** The channel the app was distributed through. */
    @JvmStatic
    fun getPartner(context: Context): String = ChannelHelper.umengChannel

    /** This app, by its package name. */
    @JvmStatic
    fun getAppParam(context: Context): String = context.packageName

    @JvmStatic
    fun getDeviceId(context: Context): String = DeviceId.getDeviceId(context)
}
