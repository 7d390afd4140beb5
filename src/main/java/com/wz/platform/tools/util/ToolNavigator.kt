/*
 * Opens the tool screens: native pages start their activity with a plain Intent from the given
 * context, and Flutter pages are pushed by page name through the FlutterBoost service from
 * ServiceLocator. openFlutterPage takes the page name and its arguments from one JSON object, and
 * openXingGeResult copies a record's fields into intent extras. When getFlutterBoostService
 * returns null, the Flutter calls do nothing.
 */
package com.wz.platform.tools.util

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.talvavan.pay.model.RecordModel
import com.wz.platform.tools.obrera.ui.ObreRaActivity
import com.wz.platform.tools.obrera.ui.MahJongActivity
import com.wz.platform.belnetor.ui.activity.BelnetorActivity
import com.wz.platform.tools.decibel.DecibelActivity
import com.wz.platform.tools.festival.activity.FestivalActivity
import com.wz.platform.tools.hour.activity.TwelveHourActivity
import com.wz.platform.tools.other.ToolBeadActivity
import com.wz.platform.tools.other.ToolWoodenFishActivity
import com.wz.platform.tools.shengxiaoyunshi.ui.ShengXiaoYunShiActivity
import com.wz.platform.tools.xingge_color.XingGeCardInputActivity
import com.wz.platform.tools.xingge_color.XingGeCardInputResultActivity
import config.api.JumpRoutes
import locator.ServiceLocator

object ToolNavigator {

    fun openOldBelneTor(context: Context) {
        context.startActivity(Intent(context, BelnetorActivity::class.java))
    }

    fun openMahJong(context: Context) {
        context.startActivity(Intent(context, MahJongActivity::class.java))
    }

    fun openDecibel(context: Context) {
        context.startActivity(Intent(context, DecibelActivity::class.java))
    }

    fun openFestival(context: Context) {
        context.startActivity(Intent(context, FestivalActivity::class.java))
    }

    /**
     * Parses the JSON into a string-keyed map and pushes the whole map, pageName included, as
     * arguments; {"pageName":"a","id":3} pushes page a with id as 3.0, since Gson reads untyped
     * numbers as doubles. Null JSON, a missing pageName, or any exception while parsing or casting
     * ends the call without opening anything.
     */
    fun openFlutterPage(json: String?) {
        json ?: return
        try {
            val gson = Gson()
            val element = gson.fromJson(json, JsonElement::class.java)
            val map = gson.fromJson<Map<String, Any>?>(element, object :
                TypeToken<Map<String, Any>>() {
            }.type)
            map ?: return
            val pageName = map["pageName"] as String?
            pageName ?: return
            ServiceLocator.getInstance().getFlutterBoostService()?.pushEvent(pageName, map)
        } catch (e: java.lang.Exception) {
        }
    }

    fun openShengXiaoYunShi(context: Context) {
        context.startActivity(Intent(context, ShengXiaoYunShiActivity::class.java))
    }

    fun openBead(context: Context) {
        context.startActivity(Intent(context, ToolBeadActivity::class.java))
    }

    fun openTwelveHour(context: Context) {
        context.startActivity(Intent(context, TwelveHourActivity::class.java))
    }

    fun openWoodenFish(context: Context) {
        context.startActivity(Intent(context, ToolWoodenFishActivity::class.java))
    }

    fun openXingGeCardInput(context: Context) {
        context.startActivity(Intent(context, XingGeCardInputActivity::class.java))
    }

    /**
     * Passes name, gender, birthday and regionId as extras; regionId falls back to an empty string
     * when the record has no extension or no region id.
     */
    fun openXingGeResult(activity: FragmentActivity, model: RecordModel) {
        val intent = Intent(activity, XingGeCardInputResultActivity::class.java)

        intent.putExtra("name", model.name)
        intent.putExtra("gender", model.gender)
        intent.putExtra("birthday", model.birthday)
        intent.putExtra("regionId", model.extension?.appRegionId ?: "")

        activity.startActivity(intent)
    }

    fun openObreRa(context: Context) {
        context.startActivity(Intent(context, ObreRaActivity::class.java))
    }

    /** The tools pages of the Flutter module, opened under their route names. */
    fun openToolsHome(context: Context) = openToolsPage(JumpRoutes.toolsHome)

    fun openToolsCenter(context: Context) = openToolsPage(JumpRoutes.toolsCenter)

    fun openToolsDetail(context: Context) = openToolsPage(JumpRoutes.toolsDetail)

    fun openToolsFavorite(context: Context) = openToolsPage(JumpRoutes.toolsFavorite)

    fun openToolsRank(context: Context) = openToolsPage(JumpRoutes.toolsRank)

    fun openToolsRecommend(context: Context) = openToolsPage(JumpRoutes.toolsRecommend)

    /**
     * Pushes the route with null arguments, so these pages open with no parameters.
     */
    private fun openToolsPage(pageName: String) {
        ServiceLocator.getInstance().getFlutterBoostService()?.pushEvent(pageName, null)
    }
}
