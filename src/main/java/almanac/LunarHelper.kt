package almanac

import android.content.Context

/**
 * The names of the ten heavenly stems and twelve earthly branches, read from the app's resources,
 * for the lunar helpers that print a stem or branch by its index.
 */
class LunarHelper(context: Context) {
    val tianGan: Array<String> = context.resources.getStringArray(R.array.oms_mmc_tiangan)
    val diZhi: Array<String> = context.resources.getStringArray(R.array.oms_mmc_dizhi)
}
