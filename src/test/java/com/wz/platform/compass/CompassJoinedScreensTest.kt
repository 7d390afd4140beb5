package com.wz.platform.compass

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigHolder
import app.route.ArouterNavigator
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.lzy.okgo.callback.StringCallback
import com.talvavan.pay.model.PayParams
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import com.wz.platform.compass.modules.house.ui.HouseAddRecordActivity
import com.wz.platform.compass.modules.house.ui.HouseAnalysisActivity
import com.wz.platform.compass.modules.house.ui.HouseConfirmPositionActivity
import com.wz.platform.compass.modules.house.ui.HouseDescActivity
import com.wz.platform.compass.modules.lijichi.ui.activity.LiJiChiHistoryActivity
import com.wz.platform.compass.modules.lijichi.ui.activity.LiJiChiIntroductionActivity
import com.wz.platform.compass.modules.shijing.activity.ShiJingActivity
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.pay.user.SettlementManager
import com.wz.platform.tools.school.SchoolActivity
import config.api.JumpRoutes
import houserecord.RecordRequest
import oms.mmc.web.MMCJsCallJava
import oms.mmc.widget.LunarDateTimeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import response.HttpResponse
import router.ARouterHolder
import start.Screens

/** The compass part's screens that come in through the program's own entries. */
@RunWith(RobolectricTestRunner::class)
class CompassJoinedScreensTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
    }

    private fun orientationSensor(): Sensor {
        @Suppress("DEPRECATION")
        BaseCompassSensorManager.saveSensorType(Sensor.TYPE_ORIENTATION)
        val sensors = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        @Suppress("DEPRECATION")
        return ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION).also { shadowOf(sensors).addSensor(it) }
    }

    private fun report(sensor: Sensor, azimuth: Float) {
        val sensors = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(azimuth, 0f, 0f)).build()
        )
        Screens.idle()
    }

    private fun <T : View> findIn(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findIn(view.getChildAt(it), type) }
        else -> null
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun nextStarted(): String? =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).peekNextStartedActivity()?.component?.className

    /**
     * 宅主分析 from the compass: the house's sitting and facing read at the heading, the owner added,
     * the house record saved, the analysis page's compass animation, then the analysis - the
     * owner's eight directions free, the advice locked behind the house analysis's purchase, which
     * goes to the pay page for that house record, at its price, and ends unpaid.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    fun houseAnalysisFromTheCompassEndsAtTheUnpaidOffer() {
        val sensor = orientationSensor()
        val confirm = Robolectric.buildActivity(HouseConfirmPositionActivity::class.java).setup().get()
        report(sensor, 30f)
        BackendRule.awaitMain { confirm.findViewById<TextView>(R.id.vHouseDirection).text.isNotEmpty() }
        confirm.findViewById<View>(R.id.vHouseConfirm).performClick()

        val add = Screens.next() as HouseAddRecordActivity
        assertEquals("坐未向丑", add.intent.getStringExtra("zuoXiang"))
        add.findViewById<EditText>(R.id.nameInput).setText("张三")
        add.findViewById<View>(R.id.birthText).performClick()
        Screens.idle()
        val picker = Screens.windows().firstNotNullOf { findIn(it, LunarDateTimeView::class.java) }
        picker.listener!!.onDateSet(picker, LunarDateTimeView.TYPE_SOLAR, 1990, 5, 15, 8, 0, "1990年5月15日 8时", false)
        add.findViewById<View>(R.id.submitButton).performClick()
        BackendRule.awaitMain { nextStarted() == HouseAnalysisActivity::class.java.name }

        val analysis = Screens.next() as HouseAnalysisActivity
        assertTrue(Screens.texts(analysis.window.decorView).toString(),
            Screens.texts(analysis.window.decorView).containsAll(listOf("张三的住宅", "坐未向丑")))
        // The analysis page ends its compass animation by closing itself through the app's bridge.
        val page = findIn(analysis.window.decorView, WebView::class.java)!!
        (shadowOf(page).getJavascriptInterface("lingjiWebApp") as MMCJsCallJava).finishWebAct("")
        assertTrue(analysis.isFinishing)

        val desc = Screens.next() as HouseDescActivity
        val record = desc.intent.getSerializableExtra("recordModel") as HouseRecordModel
        assertTrue(Screens.await { "阳宅建议" in Screens.texts(desc.window.decorView) })
        val shown = Screens.texts(desc.window.decorView)
        // A man born in 1990 is of 坎 (东四命); the house sits in 未, a 坤 house (西四宅).
        assertTrue(shown.toString(), shown.containsAll(listOf("张三", "住宅风水分析", "解锁查看")))
        assertTrue(shown.toString(), shown.any { it.startsWith("宅主为坎命，属东四命；住宅坐西南，为坤宅") })
        assertFalse(shown.toString(), shown.any { it.startsWith("宅命不配。") })

        findText(desc.window.decorView, "解锁查看")!!.performClick()
        Screens.idle()
        Screens.find<View>(R.id.vZhaiZhuBuyInfoBtn)!!.performClick()
        Screens.idle()
        val pay = shadowOf(desc).nextStartedActivityForResult.intent
        assertEquals(AppConfigHolder.instance.appConfig.getPayActivityClass().name, pay.component?.className)
        val params = pay.getSerializableExtra("com_velviria_pay_intent_params") as PayParams
        assertTrue(params.productString, params.productString.contains("103580034"))
        assertTrue(params.productString, params.productString.contains("\"housetype_record_id\":\"${record.id}\""))
        val checkout = Screens.start(pay)
        BackendRule.awaitMain { Screens.texts(checkout.window.decorView).containsAll(listOf("宅主分析", "¥29.90")) }
        shadowOf(desc).receiveResult(pay, Activity.RESULT_CANCELED, null)
        Screens.idle()
        assertFalse(SettlementManager.getInstance().isUnlocked("fxlp_zhaizhu_analysis"))
        assertTrue("解锁查看" in Screens.texts(desc.window.decorView))
    }

    /** The owner page's 历史档案 lists the user's saved house records. */
    @Test
    fun ownerPageOpensTheSavedHouseRecords() {
        var saved = false
        val record = HouseRecordModel().apply {
            name = "李四"; gender = "female"; birthday = "19850301120000"; direction_home = "坐子向午"; year = 2025
        }
        RecordRequest.addHouseRecord(record, object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) { saved = true }
        })
        BackendRule.awaitMain { saved }
        ArouterNavigator.navigate("/house/add_record")
        val add = Screens.next() as HouseAddRecordActivity
        findText(add.window.decorView, "历史档案")!!.performClick()
        val records = Screens.next()!!
        Screens.await { "李四" in Screens.texts(records.window.decorView) }
        assertTrue(Screens.texts(records.window.decorView).contains("坐子向午"))
    }

    /** The home's 实景罗盘 entry opens the camera compass: the year's star of the direction faced, and the dials (HD ones locked). */
    @Test
    fun cameraCompassShowsTheDirectionsStarAndTheDials() {
        val sensor = orientationSensor()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FunctionJumpController.instance.openModule(host, JumpRoutes.shijingEnter, null)
        val compass = Screens.next() as ShiJingActivity
        assertFalse(compass.isFinishing)
        report(sensor, 30f)
        // North-east in the default year's chart: 小病.
        assertEquals(R.drawable.fslp_img_xiaobing, shadowOf(compass.findViewById<ImageView>(R.id.fslp_shijing_image).drawable).createdFromResId)
        Screens.await { "综合盘" in Screens.texts(compass.window.decorView) }
        val dial = findText(compass.window.decorView, "综合盘")!!.parent as View
        assertEquals(View.VISIBLE, dial.findViewById<View>(R.id.vCompassLock).visibility)
    }

    /** 学堂 (the router's tools_school) is the compass course: its chapters from the server, the later ones locked until unlocked. */
    @Test
    fun schoolListsTheCourseWithTheLaterChaptersLocked() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FunctionJumpController.instance.openModule(host, JumpRoutes.toolsSchool, null)
        val school = Screens.next() as SchoolActivity
        Screens.await { "第二章 天池与二十四山" in Screens.texts(school.window.decorView) }
        assertTrue(Screens.texts(school.window.decorView).containsAll(listOf("罗盘课程", "第一章 认识罗盘")))
        Screens.tap("第二章 天池与二十四山")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog).title.toString(), shadowOf(dialog).title.toString() in listOf("好评解锁课程", "解锁全部课程"))
    }

    /** 立极尺's introduction: upload, take a photo, history; history opens the photos measured before. */
    @Test
    fun liJiChiIntroductionOpensTheHistory() {
        val intro = Robolectric.buildActivity(LiJiChiIntroductionActivity::class.java).setup().get()
        val list = intro.findViewById<RecyclerView>(R.id.vLiJiChiList)
        Screens.await { (list.adapter?.itemCount ?: 0) >= 3 }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val history = Screens.next() as LiJiChiHistoryActivity
        assertTrue(Screens.await { "历史测试记录" in Screens.texts(history.window.decorView) })
    }
}
