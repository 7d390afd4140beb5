package com.wz.platform.compass

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityStack
import app.config.AppConfigHolder
import app.route.ArouterNavigator
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.lzy.okgo.callback.StringCallback
import record.RecordApi
import response.HttpResponse
import com.wz.platform.base.impl.WzSimJsCallJavaImpl
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.common.util.CompassLauncher
import com.wz.platform.common.view.CompassView
import com.wz.platform.compass.modules.house.ui.HouseConfirmPositionActivity
import com.wz.platform.compass.modules.jiajvfengshui.ui.activity.ZaltaRaConfirmPositionActivity
import com.wz.platform.compass.modules.jiajvfengshui.ui.activity.ZaltaRaRecordActivity
import com.wz.platform.compass.modules.jiajvfengshui.ui.activity.ZaltaRaResultActivity
import com.wz.platform.compass.modules.smart.ui.activity.ChooseCompassActivity
import com.wz.platform.compass.modules.smart.ui.activity.FengShuiXingGuaEnterActivity
import com.wz.platform.compass.modules.smart.ui.activity.SmartCompassInfoActivity
import com.wz.platform.compass.modules.smart.ui.fragment.HomeTabCompassFragment
import com.wz.platform.compass.modules.smart.view.SmartCompassInfoView
import com.wz.platform.compass.ui.activity.CompassIndexActivity
import com.wz.platform.compass.ui.view.DataCompassView
import com.wz.platform.compass.util.CompassIntentHelper
import com.wz.wz_bridge.WzFlutterActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwCompassIndexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.pay.user.SettlementManager
import config.api.JumpRoutes
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import router.ARouterHolder
import start.Screens
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompassScreensTest {

    @get:Rule
    val backend = BackendRule()

    /** As the app's start does: the router and the app's config. */
    @Before
    fun start() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
    }

    private val sensors: SensorManager
        get() = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /** The sensor pages read headings in degrees from the orientation sensor. */
    private fun orientationSensor(): Sensor {
        @Suppress("DEPRECATION")
        BaseCompassSensorManager.saveSensorType(Sensor.TYPE_ORIENTATION)
        @Suppress("DEPRECATION")
        return ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION).also { shadowOf(sensors).addSensor(it) }
    }

    private fun report(sensor: Sensor, azimuth: Float) {
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(azimuth, 0f, 0f)).build()
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(activity: Activity) = Screens.texts(activity.window.decorView)

    /** The screen FunctionJumpController opens for the module [name], started. */
    private fun openModule(name: String): Activity {
        FunctionJumpController.instance.openModule(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), name, null)
        return Screens.start(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity)
    }

    /** The home compass tab reads out the heading; locked, it keeps the reading it had. */
    @Test
    fun homeTabReadsTheHeadingAndHoldsItWhenLocked() {
        val sensor = orientationSensor()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeTabCompassFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        report(sensor, 30f)
        val info = activity.findViewById<SmartCompassInfoView>(R.id.vCompassInfoView)
        assertEquals(listOf("30.0°", "东北 · 坐未向丑"), Screens.texts(info).take(2))
        activity.findViewById<View>(R.id.vCompassLock).performClick()
        report(sensor, 200f)
        assertEquals("30.0°", Screens.texts(info).first())
    }

    /** The compass page CompassIntentHelper opens (the smart compass) reads out the heading. */
    @Test
    fun compassPageReadsTheHeading() {
        val sensor = orientationSensor()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CompassIntentHelper.openCompassEntry(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CompassIndexActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(CompassIndexActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        report(sensor, 30f)
        val info = activity.findViewById<SmartCompassInfoView>(R.id.compassInfoPanel)
        assertEquals("30.0°", Screens.texts(info).first())
    }

    /** The Zi Wei app's own compass page reads the heading too, without the tips and ads below the dial. */
    @Test
    fun ziWeiCompassReadsTheHeadingWithoutTheExtras() {
        val sensor = orientationSensor()
        val activity = Robolectric.buildActivity(ZwCompassIndexActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        report(sensor, 30f)
        assertEquals("30.0°", Screens.texts(activity.findViewById<SmartCompassInfoView>(R.id.compassInfoPanel)).first())
        assertTrue(texts(activity).toString(), activity.getString(R.string.compass_tips_entry) !in texts(activity))
    }

    /** A web page's compass readings (the JS bridge's sensor listener) come from the compass the start registers. */
    @Test
    fun webPageGetsTheHeadingThroughTheCompassLauncher() {
        CompassLauncher.init()
        val sensor = orientationSensor()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val readings = ArrayList<Float>()
        WzSimJsCallJavaImpl().addSensorInfoListener(activity) { azimuth, _, _ -> readings.add(azimuth) }
        report(sensor, 30f)
        assertEquals(30f, readings.last(), 0.5f)
    }

    /** The smart compass names the mountain of the heading; unpaid, each ring's reading waits behind its unlock button. */
    @Test
    fun smartInfoReadsTheRingsWithTheReadingsLocked() {
        val sensor = orientationSensor()
        val activity = Robolectric.buildActivity(SmartCompassInfoActivity::class.java).setup().get()
        report(sensor, 30f)
        val rows = activity.findViewById<RecyclerView>(R.id.rvInfo)
        BackendRule.awaitMain { rows.childCount > 0 }
        assertEquals("丑山 30.0°", activity.findViewById<TextView>(R.id.tvMainLabel).text.toString())
        val row = rows.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.vUnlock).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.vItemPos).visibility)
    }

    /** Without compass sensors the page says the device can't run it, with a tip until that is turned off. */
    @Test
    fun smartInfoWithoutSensorsSaysTheDeviceCantRunIt() {
        Robolectric.buildActivity(SmartCompassInfoActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val shown = Screens.screenTexts()
        assertTrue(shown.toString(), shown.any { it.startsWith("您的设备不支持陀螺仪") })
        assertTrue(shown.toString(), "不再提示" in shown)
    }

    /** The picker opens on the backgrounds from the server; a tap puts one on. */
    @Test
    fun pickerListsTheBackgroundsAndPutsOneOn() {
        val activity = Robolectric.buildActivity(ChooseCompassActivity::class.java).setup().get()
        await(activity) { "宣纸" in texts(activity) }
        assertTrue(texts(activity).containsAll(listOf("罗盘", "背景", "罗盘背景", "宣纸", "木纹")))
        val cell = findText(activity.window.decorView, "宣纸")!!.parent as View
        cell.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.texts(cell).contains("使用中"))
    }

    /** Putting on a second background takes the in-use mark off the first. */
    @Test
    fun pickerMarksOnlyTheLastBackgroundInUse() {
        val activity = Robolectric.buildActivity(ChooseCompassActivity::class.java).setup().get()
        await(activity) { "宣纸" in texts(activity) }
        (findText(activity.window.decorView, "宣纸")!!.parent as View).performClick()
        (findText(activity.window.decorView, "木纹")!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(Screens.texts(findText(activity.window.decorView, "宣纸")!!.parent as View).contains("使用中"))
    }

    /** 确认住宅方位: the house's direction is read from the heading, the earth-plate mountain last. */
    @Test
    fun houseFacingReadsTheDirectionOfTheHeading() {
        val sensor = orientationSensor()
        val activity = Robolectric.buildActivity(HouseConfirmPositionActivity::class.java).setup().get()
        report(sensor, 30f)
        val direction = activity.findViewById<TextView>(R.id.vHouseDirection)
        BackendRule.awaitMain { direction.text.isNotEmpty() }
        assertTrue(direction.text.toString(), direction.text.startsWith("宅向：") && direction.text.endsWith("丑"))
    }

    /**
     * 家居风水: rooms chosen for the grid's cells (the gate never in the centre) open the result, one
     * page per room with its 八宅 star; the layout is saved under a name.
     */
    @Test
    fun zaltaraRoomsGetTheirBaZhaiStarsAndTheLayoutIsSaved() {
        val confirm = Robolectric.buildActivity(ZaltaRaConfirmPositionActivity::class.java).setup().get()
        val grid = confirm.findViewById<android.widget.GridLayout>(R.id.vZaltaraGrid)
        fun choose(cell: Int, room: Int) {
            grid.getChildAt(cell).performClick()
            ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, room, 0)
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose(4, 0)
        choose(7, 0)
        choose(3, 1)
        assertEquals("中宫", (grid.getChildAt(4) as TextView).text.toString())
        assertEquals("北\n大门", (grid.getChildAt(7) as TextView).text.toString())
        confirm.findViewById<View>(R.id.vZaltaraResult).performClick()
        val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        val result = Robolectric.buildActivity(ZaltaRaResultActivity::class.java, intent).setup().get()
        // A north gate: the house sits south, a 离 house; the bedroom's east is its 生气.
        await(result) { "生气（贪狼）· 吉" in texts(result) }
        assertTrue(texts(result).toString(), texts(result).containsAll(listOf("卧室", "大门", "东", "离宅 · 东四宅")))

        findText(result.window.decorView, "保存记录")!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (findEdit(dialog.window!!.decorView) as android.widget.EditText).setText("我的家")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        BackendRule.awaitMain { result.recordId != 0 }
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** 家居风水 历史档案: the layouts the user saved, from the server. */
    @Test
    fun zaltaraRecordsListTheSavedLayouts() {
        var saved = false
        RecordApi.saveRecord(0, "我的家", "[]", object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) { saved = true }
        })
        BackendRule.awaitMain { saved }
        ArouterNavigator.navigate("/jiajvfengshui/record")
        val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        val activity = Robolectric.buildActivity(ZaltaRaRecordActivity::class.java, intent).setup().get()
        await(activity) { "我的家" in texts(activity) }
    }

    private fun findEdit(view: View): View? = when (view) {
        is android.widget.EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }

    /** The 星卦 menu (the route FunctionJumpController opens) lists the dials of its page on the server, 寻龙 and 十二长生 among them. */
    @Test
    fun xingGuaMenuListsTheDials() {
        ArouterNavigator.navigate("/compass/xinggua_total")
        val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        val activity = Robolectric.buildActivity(FengShuiXingGuaEnterActivity::class.java, intent).setup().get()
        await(activity) { "十二长生" in texts(activity) }
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("风水星卦", "星卦罗盘", "地母九星", "二十四天星", "辅星翻卦", "赖公五行", "寻龙")))
    }

    /** 寻龙 (FunctionJumpController's xun_long): the nine stars of the chosen 入首 mountain, the pointer on it. */
    @Test
    fun xunLongDialShowsTheStarsOfTheChosenMountain() {
        val activity = openModule(JumpRoutes.xunLong)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("寻龙", "子入首")))
        val dial = activity.findViewById<DataCompassView>(R.id.XunLongCompassView)
        assertEquals(listOf("破军", "左辅", "文曲"), dial.model!!.datas[3].items.take(3))
        activity.findViewById<Spinner>(R.id.XunLongSpinner).setSelection(1)
        Screens.idle()
        assertEquals(listOf("破军", "贪狼", "武曲"), dial.model!!.datas[3].items.take(3))
        assertEquals(15f, dial.model!!.pointStartAngel)
    }

    /** 十二长生 (FunctionJumpController's shier_chang_sheng): the stages start from the 长生 of the facing's element. */
    @Test
    fun shiErChangShengDialFollowsTheFacing() {
        val activity = openModule(JumpRoutes.shierChangSheng)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("十二长生", "坐子向午")))
        val dial = activity.findViewById<DataCompassView>(R.id.ShiErChangShengCompassView)
        // 向午: 火, 长生 at 寅, 帝旺 at 午, 墓 at 戌; 甲 goes with 卯 (沐浴).
        assertEquals("【午】", dial.model!!.datas[0].items[12])
        assertEquals(listOf("长生", "沐浴", "帝旺", "墓"), listOf(4, 5, 12, 20).map { dial.model!!.datas[1].items[it] })
        // 坐艮向坤: 坤 goes with 申, 水: 长生 at 申, 帝旺 at 子, 墓 at 辰.
        activity.findViewById<Spinner>(R.id.ShiErChangShengSpinner).setSelection(3)
        Screens.idle()
        assertEquals(listOf("长生", "帝旺", "墓"), listOf(16, 0, 8).map { dial.model!!.datas[1].items[it] })
    }

    /** 鲁班尺 (FunctionJumpController's luban_ruler): the landscape tip first; its confirm opens the ruler's Flutter page. */
    @Test
    fun lubanRulerTipLeadsToTheFlutterRuler() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        if (ActivityStack.instance.topActivity !== host) ActivityStack.instance.pushActivity(host)
        FunctionJumpController.instance.openModule(host, JumpRoutes.lubanRuler, null)
        Screens.idle()
        val tip = host.getString(R.string.lubanchi_screen_horizontal_tip)
        assertTrue(Screens.screenTexts().toString(), tip in Screens.screenTexts())
        Screens.find<View>(R.id.ScreenHorizontalTip_tvConfirm)!!.performClick()
        Screens.idle()
        assertEquals(WzFlutterActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertFalse(tip in Screens.screenTexts())
    }

    /** The buy page (FunctionJumpController's new_buy_compass) offers the dials; buying goes to the checkout and ends unpaid. */
    @Test
    fun buyPageEndsUnpaidAndStillOffersTheCompass() {
        val activity = openModule(JumpRoutes.newBuyCompass)
        await(activity) { texts(activity).containsAll(listOf("57", "高清三合盘", "1个月", "永久", "立即购买")) }
        findText(activity.window.decorView, "立即购买")!!.performClick()
        Screens.idle()
        val pay = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AppConfigHolder.instance.appConfig.getPayActivityClass().name, pay.component?.className)
        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null)
        Screens.idle()
        assertFalse(SettlementManager.getInstance().isUnlocked("wanzong_dorrorel"))
        assertTrue(texts(activity).toString(), "立即购买" in texts(activity) && !activity.isFinishing)
    }

    /** Dragging the dial after a pinch: once one finger lifts, the dial follows the other from where it is. */
    @Test
    fun dragAfterAPinchMovesTheDialOnlyByTheNewMove() {
        val dial = CompassView(ApplicationProvider.getApplicationContext())
        dial.layout(0, 0, 400, 400)
        dial.setIsNeedHandleMoveEvent(true)
        dial.setShowLine(true)
        fun touch(action: Int, vararg xy: Float) = dial.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, xy.size / 2,
            Array(xy.size / 2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(xy.size / 2) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } },
            0, 0, 1f, 1f, 0, 0, 0, 0))
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_POINTER_DOWN or second, 100f, 100f, 300f, 300f)
        touch(MotionEvent.ACTION_MOVE, 150f, 150f, 250f, 250f)
        touch(MotionEvent.ACTION_POINTER_UP or second, 150f, 150f, 250f, 250f)
        touch(MotionEvent.ACTION_MOVE, 160f, 160f)
        touch(MotionEvent.ACTION_MOVE, 170f, 170f)
        var lineX = Float.NaN // the dial's vertical centre line
        dial.draw(object : Canvas() {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                if (startY == 0f) lineX = startX
            }
        })
        assertEquals(210f, lineX, 0.01f)
    }

    /** Runs the main looper, with its clock (frames, posted work), until [condition] holds. */
    private fun await(activity: Activity, condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("not shown: " + texts(activity))
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
