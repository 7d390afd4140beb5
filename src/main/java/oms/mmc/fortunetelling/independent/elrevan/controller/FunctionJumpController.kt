/*
 * Turns an ad click into navigation. handleAdClick dispatches on the bean's contentType:
 * internal-url opens the web browser screen, and model parses content as JSON and hands modulename
 * and data to openModule. An app type starts an activity by class name, and any other type shows a
 * not-supported toast. openModule maps each module name to an activity intent or a ServiceManager
 * service, using getCategoryId and parseYear to turn the data string into arguments. The
 * controller keeps no state and is reached through its lazy singleton.
 */
package oms.mmc.fortunetelling.independent.elrevan.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.talvavan.elrevan.lib.system.bean.CeSuanAdBean
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanAnalysisMonthActivity
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanMingPanActivity
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanMingPanAnalysisActivity
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanPanDailyActivity
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanPanYearActivity
import config.api.YearProvider
import oms.mmc.fortunetelling.fate.evvivio014.library.R
import oms.mmc.fortunetelling.independent.elrevan.activity.ElreVanContactActivity
import oms.mmc.fortunetelling.independent.elrevan.servcie.ServiceManager
import oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity
import oms.mmc.fortunetelling.independent.ziwei.util.WebParamsFactory
import org.json.JSONObject
import toast.ToastUtils
import java.util.Calendar
import kotlin.LazyThreadSafetyMode

/**
 * 控制模块跳转
 */
class FunctionJumpController private constructor() {
    /**
     * The type is matched by exact string equality, so any value outside the three known types,
     * including a null type, falls to the toast.
     */
    fun handleAdClick(activity: Activity, ceSuanAdBean: CeSuanAdBean) {
        if (ceSuanAdBean.contentType == "internal-url") // H5
            openBrowser(activity, ceSuanAdBean.content, ceSuanAdBean.title)
        else if (ceSuanAdBean.contentType == "model") // 模块跳转
            try {
                // A block without modulename is skipped silently, while data is optional.
                // Malformed JSON, or a failure thrown while opening the module, is caught and only
                // logged.
                val json = JSONObject(ceSuanAdBean.content)
                if (json.has("modulename")) {
                    val modulename = json.getString("modulename")
                    val data = json.optString("data")
                    openModule(activity, modulename, data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        else if (ceSuanAdBean.contentType.equals("app")) // 打开App
            try {
                // Class.forName confirms the class exists before the intent is built, and
                // setClassName resolves it within this app's package. A missing class or a failed
                // start is caught and logged, and the user is shown nothing.
                Class.forName(ceSuanAdBean.content)
                val intent = Intent()
                intent.setClassName(activity, ceSuanAdBean.content)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        else {
            ToastUtils.show(activity, activity.getString(R.string.elrevan_function_not_support))
        }
    }

    /**
     * Module names not listed fall through the when and do nothing. A null service from
     * ServiceManager also makes the click a no-op.
     */
    fun openModule(context: Context, moduleName: String, data: String) {
        when (moduleName) {
            "ming_pan" -> {
                val intent = Intent(context, ElrevanMingPanActivity::class.java)
                intent.putExtras(ElrevanMingPanActivity.getArguments(2))
                context.startActivity(intent)
            }
            "yao_qian" -> {
                val yaoqianService = ServiceManager.instance.getYaoqianService()
                yaoqianService?.openYaoQian(context)
            }
            "he_pan" -> {
                val hepanService = ServiceManager.instance.getHepanService()
                hepanService?.goHePanStart(context)
            }
            "liu_ri" -> {
                // The daily and monthly analyses always open for the current moment.
                // The day's analysis screen (ElrevanAnalysisDailyActivity) is not in the tree: it is named,
                // so that it opens once it comes in, with the day as the daily chart takes it.
                val bundledaily = ElrevanPanDailyActivity.createArguments(Calendar.getInstance())
                // Because the class is named by a string, a failure to resolve it comes from
                // startActivity at run time. handleAdClick catches and logs it, while direct
                // callers of openModule receive the exception.
                val intentdaily = Intent().setClassName(context, "com.talvavan.elrevan.lib.system.ui.activity.ElrevanAnalysisDailyActivity")
                intentdaily.putExtras(bundledaily)
                context.startActivity(intentdaily)
            }
            "person_list" -> {
                val intentfile = Intent(context, ElreVanContactActivity::class.java)
                context.startActivity(intentfile)
            }
            "elrevan_quanpan" -> {
                val categoryId = getCategoryId(data)
                // This opens the same screen as ming_pan_analysis with the same category lookup;
                // only the third flag differs, true here.
                val bundle = ElrevanMingPanAnalysisActivity.buildArgumentsWithLoginTips(categoryId, false, true)
                val intent = Intent(context, ElrevanMingPanAnalysisActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
            "liu_yue" -> {
                val bundle = ElrevanAnalysisMonthActivity.buildDateArgs(Calendar.getInstance())
                val intent = Intent(context, ElrevanAnalysisMonthActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
            "ming_pan_menu" -> {
                // The chart menu screen (ElrevanMingPanMenuActivity) is not in the tree: it is named, so that it opens once it comes in.
                val intentmenu = Intent().setClassName(context, "com.talvavan.elrevan.lib.system.ui.activity.ElrevanMingPanMenuActivity")
                context.startActivity(intentmenu)
            }
            "he_pan_result" -> {
                // The result screen opens only when data has something to pass.
                if (!TextUtils.isEmpty(data)) {
                    val hepanService = ServiceManager.instance.getHepanService()
                    hepanService?.goHePanResult(context, data)
                }
            }
            "liu_nian" -> {
                val intentyear = Intent(context, ElrevanPanYearActivity::class.java)
                val extras = Bundle()
                // A numeric data string becomes the year as is, and empty or non-numeric data
                // falls back to the current year.
                extras.putInt("key_to_liunina_year", parseYear(data))
                intentyear.putExtras(extras)
                context.startActivity(intentyear)
            }
            "ming_pan_analysis" -> {
                val categoryId = getCategoryId(data)
                val bundle = ElrevanMingPanAnalysisActivity.buildArgumentsWithLoginTips(categoryId, false, false)
                val intent = Intent(context, ElrevanMingPanAnalysisActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
            "add_person" -> {
                // The contact add screen (ElrevanContactAddActivity) is not in the tree: it is named, so that it opens once it comes in.
                val intentadd = Intent().setClassName(context, "com.talvavan.elrevan.lib.system.ui.activity.ElrevanContactAddActivity")
                context.startActivity(intentadd)
            }
        }
    }

    /**
     * Null or unknown data gives 0; for example "shiye" gives 9 and "dashi" gives 12.
     */
    fun getCategoryId(data: String?): Int {
        return when (data) {
            "caiyun" -> 4
            "jiankang" -> 5
            "shiye" -> 9
            "hunyin" -> 1
            "dashi" -> 12
            else -> 0
        }
    }

    /**
     * toIntOrNull rejects text and values past Int range, so "12a" or an over-long number keeps
     * the current year, while "-5" is accepted as -5.
     */
    fun parseYear(data: String?): Int {
        var year = YearProvider.getCurrentYear()
        if (!TextUtils.isEmpty(data)) {
            data?.toIntOrNull()?.let { year = it }
        }
        return year
    }

    /**
     * The url is passed on unchecked, since handleAdClick hands the ad content straight here; a
     * null title is passed through as well.
     */
    fun openBrowser(context: Context, url: String, title: String?) {
        val params = WebParamsFactory.create(false)
        params.setUrl(url)
        params.setTitle(title)
        WebBrowserActivity.goBrowser(context, params)
    }

    companion object {
        /**
         * Created on first access under a lock, and the private constructor makes this the only
         * instance.
         */
        @JvmStatic
        val instance: FunctionJumpController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FunctionJumpController() }
    }
}
