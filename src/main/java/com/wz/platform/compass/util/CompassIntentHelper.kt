package com.wz.platform.compass.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.route.ArouterNavigator
import appcontext.AppContextProvider
import calc.CompassCalc
import com.wz.platform.compass.common.algorithm.CommonData.FangXiang
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import com.wz.platform.compass.modules.house.ui.HouseAnalysisActivity
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.compass.ui.activity.CompassIndexActivity
import config.api.JumpRoutes
import locator.ServiceLocator

/** Where the compass pages send the user: calibration, the compass itself and its analyses. */
object CompassIntentHelper {

    /** Calibration: picks which sensors the compass reads (takes effect on the next start). */
    fun openMakeCorrect(activity: Activity) {
        BaseCompassSensorManager.showSensorPicker(activity)
    }

    /** How to calibrate, with the way on to the sensor choice. */
    fun openMakeCorrectIntro(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("罗盘校准")
            .setMessage("请远离金属和电器，手持手机在空中画“8”字数次，直到读数稳定。\n若读数仍不准，可换一种传感器。")
            .setPositiveButton("换传感器") { _, _ -> openMakeCorrect(activity) }
            .setNegativeButton("知道了", null)
            .show()
    }

    /** The compass page. */
    fun openCompassEntry(context: Context) {
        val intent = Intent(context, CompassIndexActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The compass with the reading of every ring. */
    fun openCompassDetail(context: Context) {
        ArouterNavigator.navigate("/compass/smart_info")
    }

    /**
     * The house owner's analysis (宅主分析) of a person (gender 1 male; birthday yyyyMMddHHmmss) in a
     * house facing [orientation] (north, northeast, ...; the house sits the opposite way).
     */
    @JvmStatic
    fun startZhaiZhuAnalysis(name: String, gender: Int, birthday: String, orientation: String) {
        val facing = FangXiang.entries.firstOrNull { it.english == orientation } ?: FangXiang.NORTH
        val record = HouseRecordModel().also {
            it.name = name
            it.setMale(gender == 1)
            it.birthday = birthday
            it.year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
            it.direction_home = CompassCalc.getZuoXiang((facing.value - 1) * 45f)
        }
        HouseAnalysisActivity.start(AppContextProvider.instance.context, record)
    }

    /**
     * The analysis of what the live view shows: the direction's tag (extra_data), its heading
     * (extra_data_2) and name (extra_data_3), in full when the illustrated reading is paid for.
     */
    fun startAnalysis(activity: Activity, extra: Bundle, paid: Boolean) {
        val url = Uri.parse(JumpRoutes.getSmartAnalysisUrl()).buildUpon()
            .appendQueryParameter("tag", extra.getString("extra_data").orEmpty())
            .appendQueryParameter("direction", extra.getString("extra_data_2").orEmpty())
            .appendQueryParameter("name", extra.getString("extra_data_3").orEmpty())
            .appendQueryParameter("full", if (paid) "1" else "0")
            .build().toString()
        ServiceLocator.getInstance().getHomeService()?.openWebPage(activity, url, "")
    }
}
