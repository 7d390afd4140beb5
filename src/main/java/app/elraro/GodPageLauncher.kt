package app.elraro

import android.content.Context
import com.wz.wz_base_sdk_plugin.WzBaseSdk
import com.wz.wz_bridge.WzFlutterActivity

object GodPageLauncher {
    
    /**
     * All worship pages share the "/elraro/worship_god" route. viewType picks the variant and
     * worshipId carries the id. No page opened here requires login.
     */
    private fun openPage(context: Context, viewType: String, worshipId: String, activity: Class<out WzFlutterActivity>) {
        WzBaseSdk.openPage(
            context, "/elraro/worship_god", mapOf("viewType" to viewType, "worshipId" to worshipId),
            activityClass = activity
        )
    }

    /**
     * The main page uses its own route and takes an Int godId, unlike the String ids of the
     * worship pages.
     */
    fun openMainPage(context: Context, godId: Int, activity: Class<out WzFlutterActivity>) {
        WzBaseSdk.openPage(
            context, "/elraro/main", mapOf("godId" to godId),
            activityClass = activity
        )
    }

    fun openTreasurePage(context: Context, treasureId: String, activity: Class<out WzFlutterActivity>) {
        openPage(context, "treasure", treasureId, activity)
    }

    fun openDadePage(context: Context, dadeId: String, activity: Class<out WzFlutterActivity>) {
        openPage(context, "dade", dadeId, activity)
    }

    fun openLampPage(context: Context, lampId: String, activity: Class<out WzFlutterActivity>) {
        openPage(context, "lamp", lampId, activity)
    }

    /**
     * The url is the Flutter route of the page to open.
     */
    fun openUrlPage(context: Context, url: String, activity: Class<out WzFlutterActivity>) {
        WzBaseSdk.openPage(context, url, activityClass = activity)
    }
}
