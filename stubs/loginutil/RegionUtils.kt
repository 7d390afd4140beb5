// Stand-in for the in-house login SDK's region helper (a sign-in SDK, not rebuilt): the user's country,
// from the SIM, else the network, else the device's locale.
package loginutil

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object RegionUtils {
    @JvmStatic
    fun getCountryCode(context: Context?): String {
        val phone = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return listOf(phone?.simCountryIso, phone?.networkCountryIso, Locale.getDefault().country)
            .first { !it.isNullOrEmpty() }!!.uppercase(Locale.ROOT)
    }
}
