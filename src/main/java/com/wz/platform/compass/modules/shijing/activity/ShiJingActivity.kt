/*
 * Runs a camera-backed compass screen that turns the live heading into a sector image, labels, a
 * rating and detail data fetched for tags and a grid of room entries. initView reads the intent
 * extras and sets up the two grids and the compass view; it finishes the activity when extra_tag
 * is 0. It also binds the camera and sensor, whose onOrientation callback drives onDegreeChanged
 * and then updateDirection. In main type 5, updateDirection starts loadBaZhaiDetail and
 * loadFangWeiDetail, and the volatile loading flag keeps at most one room-grid request running.
 * onClick switches between the change panel and the fit panel, and the pay, promotion and result
 * views are recomputed from SettlementManager and PaidStatusManager on every switch and on resume.
 */
package com.wz.platform.compass.modules.shijing.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.common.util.CompassSensorManager
import com.wz.platform.common.view.CompassView
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.common.algorithm.CommonData.BaZhai
import com.wz.platform.compass.common.algorithm.CommonData.FangWei
import com.wz.platform.compass.databinding.ActivityShijingBinding
import com.wz.platform.compass.modules.shijing.adapter.ZaltaraBazhaiRecAdapter
import com.wz.platform.compass.modules.shijing.adapter.ZaltaraYiJiBujuAdapter
import com.wz.platform.compass.modules.shijing.bean.BaZhaiDetailData
import com.wz.platform.compass.ui.dialog.ShiJingGuideDialog
import com.wz.platform.compass.util.CompassIntentHelper
import com.wz.platform.pay.user.SettlementManager

import app.config.AppConfigHolder

import java.util.HashMap
import java.util.Locale

import compass.CompassCameraListener

import app.status.PaidStatusManager

import me.jessyan.autosize.utils.AutoSizeUtils

import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter

import locator.ServiceLocator

import dorrorel.DirectionCalc

import initializer.ActivityInitializer

import calc.CompassCalc
import calc.CompassMode
import repository.BaZhaiRepository
import callback.DataCallback
import response.HttpResponse
import payment.PayCallback
import config.api.JumpRoutes
import callback.Callback
import app.image.ImageCache
import app.image.ImageLoader
import app.compass.lock.CompassLockItem
import app.resources.ResourceUtils as ResUtils
import app.crypto2.AppConfig

/**
 * Registers this activity under this path so the router can open it by path string.
 */
@Route(path = "/compass/shijing_analysis")
class ShiJingActivity : BaseFastActivity<ActivityShijingBinding>(), View.OnClickListener, ZaltaraBazhaiRecAdapter.Listener, CompassCameraListener {


    /**罗盘*/
    private var dorrorelDegree = 0F

    /**方向*/
    private var fangXiang = "nonth"

    /**年份，决定使用哪组方位图片*/
    private var year = 0

    /**八宅*/
    private var baZhai: BaZhai? = null

    /**方位*/
    private var fangWei: FangWei? = null

    /**
     * True when CompassMode.getSubType(extraTag) is 1. onResume passes it to setImageVisible, so a
     * true value starts with the image hidden.
     */
    private var hasFangWei = false

    /**
     * Returned by the camera helper. When it is null, the smart tip view is never bound to a
     * sensor.
     */
    private var sensorManager: CompassSensorManager? = null


    /**
     * Built as a field and handed out through getPermissionLauncher, so the same launcher instance
     * is returned on every call.
     */
    private val permissionLauncher = RequestPermissionLauncher(this)

    override fun getPermissionLauncher(): RequestPermissionLauncher = permissionLauncher

    override fun isCameraAllowed(): Boolean = true

    /**
     * Starts the camera preview once the permission is granted. onRequestPermissionsResult also
     * starts it.
     */
    override fun onPermissionGranted() {
        viewBinding.previewView.startPreview()
    }

    /**
     * First comma part of the IMAGE_INFO entry shown in simple mode, sent as extra_data to the
     * analysis page. It stays null until a simple-mode update runs.
     */
    private var shijingTag: String? = null

    /**
     * Holds the fangWeiNames1 entry, a full-width colon and the whole-degree heading, such as the
     * entry followed by "：123" for 123.7 degrees. It is sent as extra_data_2.
     */
    private var directionInfo: String? = null

    /**
     * Entry of fangWeiNames2 picked by DirectionCalc.getDirectionIndex minus one, sent as
     * extra_data_3.
     */
    private var directionName: String? = null
    /**
     * IMAGE_INFO string that last triggered the detail loads. An empty value means nothing has
     * been loaded yet, which forces the first load in updateDirection.
     */
    private var yiJiText = ""
    /**
     * Most recent heading; initView sets it from the intent and each onDegreeChanged overwrites
     * it.
     */
    private var lastDegree = 0F
    private var compassAdapter: RAdapter? = null

    /**
     * Rebuilt from scratch on each successful room request. Each of its eight entries has four
     * comma-separated parts: label, key, description text and a resource name. The list is then
     * handed to yiJiAdapter.
     */
    private val zaltaraList = mutableListOf<String>()
    private var yiJiAdapter: ZaltaraYiJiBujuAdapter? = null
    /**
     * Intent tag decoded by CompassMode: 0 ends the screen, main type 5 selects simple mode and
     * sub type 1 enables the fangWei comparison.
     */
    private var extraTag = 0
    /**
     * Maps each fangWei name in the detail response to its payservice string; loadBaZhaiDetail
     * fills it.
     */
    private val payServiceMap = HashMap<String, String>()



    /**
     * Set to "1" when the change panel is shown and to "2" when the fit panel is shown.
     */
    private var viewMode = "1"

    /**
     * Loaded from resources in initView and indexed by direction value minus one with !!, so they
     * must be set before the first updateDirection.
     */
    private var fangWeiNames1: Array<String>? = null
    private var fangWeiNames2: Array<String>? = null
    override fun createBinding(): ActivityShijingBinding = ActivityShijingBinding.inflate(layoutInflater)

    override fun onItemAction(action: String?, data: String?, position: Int) {
    }


    /**
     * Setup order matters: direction names are registered first, and view wiring comes before the
     * extras are read. A zero extra_tag then finishes the activity and skips the extras, the top
     * bar, the compass list and the pay-service hook.
     */
    override fun initView() {
        initDirectionNames()
        viewBinding.vTitleBar.addRightText("教程") {
            showGuideDialog()
        }
        viewBinding.vShiJingFitBtn.setOnClickListener(this)
        viewBinding.vShiJingChangeBtn.setOnClickListener(this)
        // Posted so the compass view and bottom layout have measured heights. The area uses a
        // 240dp radius and a bottom offset of view height minus 90% of the bottom layout height;
        // for example, 1600px − (500 × 0.9) = 1150px.
        viewBinding.newCompassView.post {
            val radius = AutoSizeUtils.dp2px(this@ShiJingActivity, 240F)
            viewBinding.newCompassView.setCompassArea(radius, radius, 0, viewBinding.newCompassView.height - (viewBinding.vShiJingBottomLayout.height * 0.9F).toInt())
            viewBinding.newCompassView.setIsNeedHandleMoveEvent(false)
            viewBinding.newCompassView.setIsNeedHandleDoubleTapEvent(false)
            viewBinding.newCompassView.setCanScale(false)
            // Null means no compass was picked, so the cached image URL from AppConfig is used.
            loadCompassImage(null,viewBinding.newCompassView)
        }
        // Registers this activity for position and orientation callbacks and returns the sensor
        // manager that the smart tip view needs.
        sensorManager = CompassCameraListener.CompassCameraHelper.bindCamera(this, this)
        sensorManager?.let { viewBinding.vSmartTipView.bindSensor(this, it) }
        // Starts the smart-reading payment when the app module service is missing or reports the
        // feature locked; otherwise the tap does nothing.
        viewBinding.vSmartTipView.setGoPaySmartTipCallback {
            val service = ServiceLocator.getInstance().getAppModuleService()
            if (service == null || !service.isSmartReadingUnlocked()) payForDiskReading()
        }
        viewBinding.fslpShijingImage.setOnClickListener(this)
        viewBinding.fslpShijingDegreeTv.setOnClickListener(this)
        viewBinding.vYiJiGuideVip.setOnClickListener(this)
        // Reused for both grids: 4 columns for the yi-ji grid, then 6 for the compass grid. Each
        // ItemDecoration receives the Int by value, so the reassignment does not change the first
        // grid.
        var columns = 4
        val zaltaraManager = GridLayoutManager(this, columns, RecyclerView.VERTICAL, false)
        viewBinding.vShiJingYiJiRv.layoutManager = zaltaraManager
        // Spacing is given in dp and converted to pixels so the gaps scale with screen density.
        val gap = AutoSizeUtils.dp2px(this, 20F)
        val itemGap = AutoSizeUtils.dp2px(this, 10F)
        val compassGap = AutoSizeUtils.dp2px(this, 30F)

        viewBinding.vShiJingYiJiRv.addItemDecoration(
            ItemDecoration(
                gap,
                gap,
                "grid_vertical_type",
                columns,
                itemGap
            )
        )
        yiJiAdapter = ZaltaraYiJiBujuAdapter(this)
        viewBinding.vShiJingYiJiRv.adapter = yiJiAdapter
        columns = 6
        val compassManager = GridLayoutManager(this, columns, RecyclerView.VERTICAL, false)
        viewBinding.vShiJingCompassRv.layoutManager = compassManager

        viewBinding.vShiJingCompassRv.addItemDecoration(
            ItemDecoration(
                compassGap,
                compassGap,
                "grid_vertical_type",
                columns,
                gap
            )
        )
        val adapter = RAdapter()
        compassAdapter = adapter
        // Picking a compass in the grid replaces the compass bitmap with that item's image.
        val compassItem = CompassLockItem(this) { compass ->
            loadCompassImage(compass, viewBinding.newCompassView)
        }
        adapter.register(CompassBean::class.java, compassItem)
        viewBinding.vShiJingCompassRv.adapter = adapter

        viewBinding.vYiJiAnalysisNow.setOnClickListener(this)
        viewBinding.vCompassAnalysisNow.setOnClickListener(this)
        viewBinding.vShiJingYiJiPayBtn.setOnClickListener(this)
        viewBinding.vYiJiPromotionView.setOnClickListener(this)

        fangWeiNames1 = resources.getStringArray(R.array.fslp_shijing_fangwei_1)
        fangWeiNames2 = resources.getStringArray(R.array.fslp_shijing_fangwei_2)
        // Shows the fit tip view only while the box is checked; showFitPanel applies the same rule
        // when the panel opens.
        viewBinding.vShiJingFitCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewBinding.vShiJingFitTipView.visibility = View.VISIBLE
            } else viewBinding.vShiJingFitTipView.visibility = View.GONE
        }
        viewBinding.vShiJingFitTipView.setOnClickListener(this)

        val intent = intent
        extraTag = intent.getIntExtra("extra_tag", 0)
        // Without a tag the screen cannot choose a mode, so it closes at once.
        if (extraTag == 0) {
            finish()
            return
        }
        dorrorelDegree = intent.getFloatExtra("extra_data", 0F)
        // The house type is fixed from the starting heading; only the live direction changes
        // later.
        baZhai = CompassCalc.getBaZhai(dorrorelDegree)
        fangXiang = CompassCalc.getFangXiangStr(dorrorelDegree)
        lastDegree = dorrorelDegree
        year = intent.getIntExtra("is2005", 2019)
        // Sub type 1 requires extra_data_1, because the non-null cast throws when that extra is
        // absent.
        hasFangWei = CompassMode.getSubType(extraTag) == 1
        if (hasFangWei) {
            fangWei = intent.getSerializableExtra("extra_data_1") as FangWei
        }
        // The name and luck labels are filled only in simple mode, so other modes hide them.
        if (CompassMode.getMainType(extraTag) != 5) {
            viewBinding.fslpShijingNameTv.visibility = View.GONE
            viewBinding.fslpShijingLuckTv.visibility = View.GONE
        }
        updateTopBarVisibility()
        loadCompassList()
        // Passes this screen and its binding to the pay service under "config_shijing_compass";
        // nothing happens when no service is available.
        val checkProvider = ServiceLocator.getInstance().getAppModuleService()?.getPayService()
        checkProvider?.invokeAction(activity, "config_shijing_compass", activity, viewBinding)

    }

    private fun showGuideDialog() {
        val dialog = ShiJingGuideDialog(this)
        dialog.showDialog()
    }
    /**
     * Written from network callbacks and read in updateDirection. It is set only after
     * loadFangWeiDetail has been called, because that method returns early while the flag is true.
     */
    @Volatile
    private var loading = false
    /**
     * Both indexes are value minus one into eight-entry arrays, so the values must be 1 to 8.
     * Example: direction value 3 gives fangXiangIndex 2.
     */
    private fun updateDirection(degree: Float, fangWei: FangWei) {
        val fangXiangIndex = CompassCalc.getFangXiang(degree).value - 1
        val fangWeiIndex = fangWei.value - 1
        directionInfo = "${fangWeiNames1!!.get(fangXiangIndex)}：${degree.toInt()}"
        directionName = "${fangWeiNames2!!.get(DirectionCalc.getDirectionIndex(degree) - 1)}"
        val simple = CompassMode.getMainType(extraTag) == 5
        var images = when (year) {
            2017 -> IMAGES_2017
            2018 -> IMAGES_2018
            else -> IMAGES_DEFAULT
        }
        if (simple) {
            images = NONE_IMAGES
        }
        // Simple mode indexes NONE_IMAGES by sector; other modes index the year array by
        // direction. Example: simple mode with sector value 4 picks NONE_IMAGES[3], whose
        // IMAGE_INFO parts fill the name and luck labels.
        val degreeText = if (simple) fangWeiIndex else fangXiangIndex
        viewBinding.fslpShijingImage.setImageResource(images[degreeText])
        if (simple) {
            viewBinding.fslpShijingNameTv.text = IMAGE_INFO.get(images[degreeText])?.firstPart(0) ?: ""
            viewBinding.fslpShijingLuckTv.text = IMAGE_INFO.get(images[degreeText])?.firstPart(1) ?: ""
            shijingTag = IMAGE_INFO.get(images[degreeText])?.firstPart(0)
            IMAGE_INFO.get(images[degreeText])?.firstPart(0)?.let {
                // The first string resource found in the name wins. Three of them give the top
                // rating with the good background, fuwei gives the middle rating, and any other
                // name falls to the bad style.
                when {
                    it.contains(getString(R.string.fslp_yannian)) -> {
                        viewBinding.fslpShijingDegreeTv.setText(R.string.mobile_shijing_youxiu)
                        viewBinding.fslpShijingDegreeTv.background = ResUtils.getDrawable(R.drawable.fslp_shijing_good_bg)
                        viewBinding.fslpShijingDegreeTv.setTextColor(ResUtils.getColor(R.color.fslp_color_a34431))
                    }

                    it.contains(getString(R.string.fslp_tianyi)) -> {
                        viewBinding.fslpShijingDegreeTv.setText(R.string.mobile_shijing_youxiu)
                        viewBinding.fslpShijingDegreeTv.background = ResUtils.getDrawable(R.drawable.fslp_shijing_good_bg)
                        viewBinding.fslpShijingDegreeTv.setTextColor(ResUtils.getColor(R.color.fslp_color_a34431))
                    }

                    it.contains(getString(R.string.fslp_shegnqi)) -> {
                        viewBinding.fslpShijingDegreeTv.setText(R.string.mobile_shijing_youxiu)
                        viewBinding.fslpShijingDegreeTv.background = ResUtils.getDrawable(R.drawable.fslp_shijing_good_bg)
                        viewBinding.fslpShijingDegreeTv.setTextColor(ResUtils.getColor(R.color.fslp_color_a34431))
                    }

                    it.contains(getString(R.string.fslp_fuwei)) -> {
                        viewBinding.fslpShijingDegreeTv.setText(R.string.mobile_shijing_liang)
                        viewBinding.fslpShijingDegreeTv.background = ResUtils.getDrawable(R.drawable.fslp_shijing_liang_bg)
                        viewBinding.fslpShijingDegreeTv.setTextColor(ResUtils.getColor(R.color.fslp_color_a95504))
                    }

                    else -> {
                        viewBinding.fslpShijingDegreeTv.setText(R.string.mobile_shijing_bad)
                        viewBinding.fslpShijingDegreeTv.background = ResUtils.getDrawable(R.drawable.fslp_shijing_bad_bg)
                        viewBinding.fslpShijingDegreeTv.setTextColor(ResUtils.getColor(R.color.fslp_color_7))
                    }
                }
            }

            // Reloads only when no request is running and the sector text has changed since the
            // last load, so small heading changes inside one sector trigger no requests.
            if (!loading && yiJiText != "" && yiJiText != IMAGE_INFO.get(images[degreeText])) {
                yiJiText = IMAGE_INFO.get(images[degreeText]) ?: ""
                loadBaZhaiDetail(fangXiang, fangWeiNames1!![fangXiangIndex])
                loadFangWeiDetail(degree)
                loading = true
                return
            }
            // First simple-mode update: loads the details once and records the text that later
            // updates compare against.
            if (yiJiText == "") {
                loadBaZhaiDetail(fangXiang, fangWeiNames1!![fangXiangIndex])
                yiJiText = IMAGE_INFO.get(images[degreeText]) ?: ""
                loadFangWeiDetail(degree)
                loading = true
                return
            }
        }
    }

    /**
     * 按逗号拆分后取指定位置的部分
     *
     * @return 对应部分，不存在时为 null
     */
    private fun String.firstPart(position: Int): String? {
        // Trailing empty parts are dropped and a missing position returns null; for example,
        // "a,b," splits to ["a","b"], and position 2 returns null.
        return split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrNull(position)
    }

    /**
     * Looks up the sector under the live heading for the fixed house type, refreshes the display,
     * and in sub type 1 hides the image unless the live sector equals the requested one.
     */
    private fun onDegreeChanged(degree: Float) {

        val fangWeiValue = CompassCalc.getFangWei(baZhai, CompassCalc.getFangXiang(degree))
        updateDirection(degree, fangWeiValue)
        if (CompassMode.getSubType(extraTag) == 1) {
            fangWei?.let {
                setImageVisible(it != fangWeiValue)
            }
        }
        lastDegree = degree
    }



    /**
     * The bitmap arrives through a callback, and the default scale is posted after it is set. When
     * compass is null and the cached URL is empty, nothing is loaded.
     */
    private fun loadCompassImage(compass: CompassBean?, dorroRel: CompassView) {
        val compassCallBack: Callback<Unit> = Callback {
            scaleCompassView(dorroRel)
        }
        if (compass != null) {
            ImageCache.getInstance().showImage(this@ShiJingActivity,
                compass.img
            ) { bitmap ->
                dorroRel.setCompassBitmap(bitmap, R.drawable.fslp_high_dorrorel_four, false)
                compassCallBack.invoke()
            }
        } else {
            val imageUrl = AppConfig.getInstance().cachedImageUrl
            if (imageUrl.isNotEmpty()) {
                ImageCache.getInstance().showImage(activity,
                    imageUrl
                ) { bitmap ->
                    dorroRel.setCompassBitmap(bitmap, R.drawable.fslp_high_dorrorel_four, false)
                    compassCallBack.invoke()
                }
            }
        }
    }



    /**
     * Posts the scale so it runs after the new bitmap is laid out; the Boolean is the result of
     * View.post.
     */
    private fun scaleCompassView(dorroRel: CompassView): Boolean {
        return dorroRel.post {
            applyDefaultScale(dorroRel)
        }
    }

    private fun applyDefaultScale(dorroRel: CompassView) {
        // Applied after every new bitmap, so each compass image starts at the same zoom.
        dorroRel.setScale(1.2750001F)
    }

    /**
     * Shows the change-panel views and hides the fit-panel views. updateFitLayoutVisibility must
     * run last because it branches on vShiJingChangeLayout being visible.
     */
    private fun showChangeView() {
        viewBinding.vShiJingChangeBtn.setTextColor(ResUtils.getColor(com.wz.platform.base.R.color.black))
        viewBinding.vShiJingFitBtn.setTextColor(ResUtils.getColor(com.wz.platform.base.R.color.base_color_919))
        viewBinding.vShiJingFitResultLayout.visibility = View.GONE
        viewBinding.vShiJingFitPayLayout.visibility = View.GONE
        viewBinding.vShiJingChangeLayout.visibility = View.VISIBLE
        viewBinding.vShiJingCompassTitle.visibility = View.VISIBLE
        viewBinding.vShiJingFitLayout.visibility = View.GONE
        viewBinding.vShiJingFitCheckBox.visibility = View.GONE
        viewBinding.vShiJingFitTipView.visibility = View.GONE
        viewBinding.vYiJiPromotionView.visibility = View.GONE
        viewBinding.newCompassView.visibility = View.VISIBLE
        updateFitLayoutVisibility()
    }

    /**
     * Mirror of showChangeView that hides the compass view. The tip view again follows the
     * checkbox state.
     */
    private fun showFitPanel() {
        viewBinding.vShiJingChangeBtn.setTextColor(ResUtils.getColor(com.wz.platform.base.R.color.base_color_919))
        viewBinding.vShiJingFitBtn.setTextColor(ResUtils.getColor(com.wz.platform.base.R.color.black))
        viewBinding.vShiJingChangeLayout.visibility = View.GONE
        viewBinding.vShiJingCompassTitle.visibility = View.GONE
        viewBinding.vShiJingFitLayout.visibility = View.VISIBLE
        viewBinding.vShiJingFitCheckBox.visibility = View.VISIBLE
        if (viewBinding.vShiJingFitCheckBox.isChecked) {
            viewBinding.vShiJingFitTipView.visibility = View.VISIBLE
        } else viewBinding.vShiJingFitTipView.visibility = View.GONE
        viewBinding.newCompassView.visibility = View.GONE

        updateFitLayoutVisibility()
    }

    /**
     * Each returned list replaces the compass grid's data.
     */
    private fun loadCompassList() {
        ImageLoader.getInstance()
            .requestCompassList { compasses ->
                compassAdapter?.swapData(compasses)
            }
    }

    /**
     * 根据会员状态更新会员引导入口的显示
     */
    private fun updateTopBarVisibility() {
        // Unlocked users do not see the VIP guide entry.
        val isGood = PaidStatusManager.getInstance().isUnlocked()
        if (isGood) viewBinding.vYiJiGuideVip.visibility = View.GONE
        else viewBinding.vYiJiGuideVip.visibility = View.VISIBLE
    }

    /**
     * 更新底部方法显示
     */
    private fun updateFitLayoutVisibility() {
        // Reads two separate unlock keys: "fitlayout" for the fit result and "wanzong_dorrorel"
        // for the change panel.
        val paidDiskReading = SettlementManager.getInstance().canUnlock("fitlayout")
        val paidPurchaseFeng = SettlementManager.getInstance().canUnlock("wanzong_dorrorel")
        // The visibility of the change layout tells which panel is active, which is why both show
        // methods set it before calling here.
        if (viewBinding.vShiJingChangeLayout.visibility == View.VISIBLE) {
            // Once "wanzong_dorrorel" is paid no promotion shows. Otherwise it shows only to non-VIP
            // users while promotions are enabled.
            if (paidPurchaseFeng) {
                viewBinding.vYiJiPromotionView.visibility = View.GONE
            } else {
                val isGood = PaidStatusManager.getInstance().isUnlocked()
                if (!isGood && AppConfigHolder.instance.isPromotionEnabled()) {
                    viewBinding.vYiJiPromotionView.visibility = View.VISIBLE
                } else viewBinding.vYiJiPromotionView.visibility = View.GONE
            }
        } else {
            // Fit panel: once "fitlayout" is paid, the result replaces the pay layout and the
            // promotion is hidden. Unpaid non-VIP users see the promotion only while promotions
            // are enabled.
            if (paidDiskReading) {
                viewBinding.vShiJingFitResultLayout.visibility = View.VISIBLE
                viewBinding.vShiJingFitPayLayout.visibility = View.GONE
                viewBinding.vYiJiPromotionView.visibility = View.GONE
            } else {
                viewBinding.vShiJingFitResultLayout.visibility = View.GONE
                viewBinding.vShiJingFitPayLayout.visibility = View.VISIBLE
                val isGood = PaidStatusManager.getInstance().isUnlocked()
                if (!isGood && AppConfigHolder.instance.isPromotionEnabled()) {
                    viewBinding.vYiJiPromotionView.visibility = View.VISIBLE
                } else viewBinding.vYiJiPromotionView.visibility = View.GONE
            }
        }
    }

    /**
     * A true argument makes the image INVISIBLE and false makes it VISIBLE. onPause passes true,
     * and onResume passes hasFangWei.
     */
    private fun setImageVisible(visible: Boolean) {
        viewBinding.fslpShijingImage.visibility = if (visible) View.INVISIBLE else View.VISIBLE

    }

    /**
     * Clears the tags, strips "坐向" from the localized name and maps it to an English key through
     * DIRECTION_NAMES; an unknown name sends "". A cached response is passed on to onSuccess, so
     * cached and network data render the same way.
     */
    private fun loadBaZhaiDetail(fangXiang: String, fangWei: String) {
        viewBinding.fslpShijingTagLayout.removeAllViews()
        val direction = DIRECTION_NAMES[fangWei.replace("坐向", "")] ?: ""
        BaZhaiRepository.requestBaZhaiDetail(fangXiang, direction, object : DataCallback<BaZhaiDetailData>(){
            override fun onCacheSuccess(response: HttpResponse<BaZhaiDetailData>) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
            override fun onSuccess(response: HttpResponse<BaZhaiDetailData>) {
                if (response.body() == null) return
                try {
                    val data = response.body()
                    if (data?.changJingBean != null && data.fangWei != null) {
                        data.changJingBean?.balconybean?.gongWeiFenXiBean?.yiyi?.let {
                            // The yiyi text is split on the ideographic comma "、", and each piece
                            // becomes one tag.
                            addTagViews(it.split("、").toTypedArray())
                        }
                        // Records the payservice of every non-null fangWei entry; a later entry
                        // with the same name overwrites an earlier one.
                        val iterator = data.fangWei.indices
                        iterator.forEach {
                            data.fangWei.getOrNull(it)
                                ?.let { it1 -> payServiceMap.put(it1.fangWei, it1.payservice) }
                        }
                    }
                } catch (e: Exception) {

                }


            }

        })
    }

    /**
     * Clears old tags first, so repeated calls do not pile up. Text before and including the first
     * full-width colon is removed; for example, "A：B" becomes "B". Each tag is 60×18dp with a 6dp
     * end margin.
     */
    private fun addTagViews(array: Array<String>) {
        viewBinding.fslpShijingTagLayout.removeAllViews()
        array.indices.forEach {
            if (array[it].contains("："))
                array[it] = array[it].substring(array[it].indexOf("：") + 1)
            val textView = TextView(this)
            textView.gravity = Gravity.CENTER
            textView.setBackgroundResource(R.drawable.shijing_type_detail_bg)
            textView.text = array[it]
            textView.textSize = 13F
            textView.setTextColor(Color.WHITE)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.marginEnd = AutoSizeUtils.dp2px(this, 6F)
            params.height = AutoSizeUtils.dp2px(this, 18F)
            params.width = AutoSizeUtils.dp2px(this, 60F)
            textView.layoutParams = params
            viewBinding.fslpShijingTagLayout?.addView(textView)
        }
    }

    /**
     * Skipped while a request is running. Queries with the lowercased house direction and the
     * direction string of the given heading. Cache success, error and success each clear loading
     * so the next sector change can load again.
     */
    fun loadFangWeiDetail(degree: Float) {
        if (loading) {
            return
        }
        BaZhaiRepository.requestBaZhaiDetail(fangXiang.lowercase(Locale.getDefault()),
            CompassCalc.getFangXiangStr(degree), object : DataCallback<BaZhaiDetailData>() {

                override fun onCacheSuccess(data: HttpResponse<BaZhaiDetailData>) {
                    super.onCacheSuccess(data)
                    onSuccess(data)
                    loading = false
                }

                override fun onError(response: HttpResponse<BaZhaiDetailData>?) {
                    super.onError(response)
                    loading = false
                }

                override fun onSuccess(data: HttpResponse<BaZhaiDetailData>) {
                    loading = false
                    // The list is cleared before the null-body check, so a null body empties
                    // zaltaraList without calling setData.
                    zaltaraList.clear()
                    val jsonObject = data.body() ?: return
                    // Each room entry takes the first description of the room's first analysis and
                    // keeps the part after its first full-width colon, in the form
                    // label,key,text,resource.
                    zaltaraList.add(
                        "大门,gate,${
                            jsonObject.changJingBean.gatebean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_door"
                    )
                    zaltaraList.add(
                        "阳台,balcony,${
                            jsonObject.changJingBean.balconybean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_balcony"
                    )
                    zaltaraList.add(
                        "厕所,washroom,${
                            jsonObject.changJingBean.washroombean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_washroom"
                    )
                    zaltaraList.add(
                        "卧室,bedroom,${
                            jsonObject.changJingBean.bedroombean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_bedroom"
                    )
                    zaltaraList.add(
                        "餐厅,restaurant,${
                            jsonObject.changJingBean.restaurantbean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_restaurant"
                    )
                    zaltaraList.add(
                        "书房,study,${
                            jsonObject.changJingBean.studybean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_studty"
                    )
                    zaltaraList.add(
                        "厨房,kitchen,${
                            jsonObject.changJingBean.kitchenbean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_kitchen"
                    )
                    zaltaraList.add(
                        "大厅,saloon,${
                            jsonObject.changJingBean.saloonbean.changJingFenXiBeanList[0].decList[0].split("：")[1]
                        },zaltara_circle_sala"
                    )
                    // Sends the eight entries, in fixed room order, to the yi-ji grid.
                    yiJiAdapter?.setData(zaltaraList)
                }
            })
    }

    /**
     * Passes the sector tag, direction info and direction name, any of which may still be null,
     * along with whether "dorrorel_tip" is unlocked.
     */
    private fun openAnalysisPage() {
        val isPaidIllustratedDorroRelAccessed = SettlementManager.getInstance().canUnlock("dorrorel_tip")
        val extra = Bundle()
        extra.putString("extra_data", shijingTag)
        extra.putString("extra_data_2", directionInfo)
        extra.putString("extra_data_3", directionName)
        CompassIntentHelper.startAnalysis(this, extra, isPaidIllustratedDorroRelAccessed)
    }

    /**
     * 调起会员服务
     */
    private fun showVipDialog() {
        // Does nothing when no VIP service is available.
        val service = ServiceLocator.getInstance().getVipService()
        service?.openVipPage(this)
    }

    /**
     * 支付查看风水格局
     */
    private fun payForFit() {
        // Opens the fit panel only after the "fitlayout" payment succeeds.
        SettlementManager.getInstance().unlock(this, "fitlayout", object : PayCallback {
            override fun onPaySuccess(order: PayOrderModel?, omsId: String?) {
                showFitPanel()
            }
        })
    }

    /**
     * Opens the compass analysis route in a web page; does nothing when no home service is
     * available.
     */
    private fun openCompassAnalysis() {
        val service = ServiceLocator.getInstance().getHomeService()
        service?.openWebPage(this, JumpRoutes.getCompassAnalysisRoute(), "")
    }

    /**
     * 支付使用智能盘读
     */
    private fun payForDiskReading() {
        // Refreshes the smart tip view after the payment so it reflects the new unlock state.
        SettlementManager.getInstance().unlock(this, "intelligent_disk_reading", object : PayCallback {
            override fun onPaySuccess(order: PayOrderModel?, omsId: String?) {
                viewBinding.vSmartTipView.refresh()
            }
        })
    }

    /**
     * Branches on the clicked view's id; the panel buttons update viewMode before switching
     * panels.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.vShiJingFitBtn) {
            viewMode = "2"
            showFitPanel()
        } else if (v.id == R.id.vShiJingChangeBtn) {
            viewMode = "1"
            showChangeView()
        } else if (v.id == R.id.vShiJingYiJiPayBtn) {
            payForFit()
        } else if (v.id == R.id.vYouHuaJinNangIv || v.id == R.id.fslp_shijing_degree_tv || v.id == R.id.fslp_shijing_image) {
            openAnalysisPage()
        } else if (v.id == R.id.vYiJiAnalysisNow) {
            MiniProgramLauncher.openShijingFit(this)
        } else if (v.id == R.id.vCompassAnalysisNow) {
            // Users who paid "wanzong_dorrorel" go to the unlock mini program; everyone else goes to
            // the compass analysis page.
            val isPaidAdvancedCompass = SettlementManager.getInstance().canUnlock("wanzong_dorrorel")
            // Users who have paid "wanzong_dorrorel" go to the unlock mini program; everyone else
            // goes to the compass analysis page.
            if (isPaidAdvancedCompass) {
                MiniProgramLauncher.openShijingCompassUnlock(this)
            } else openCompassAnalysis()
        } else if (v.id == R.id.vYiJiGuideVip) {
            showVipDialog()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, with the activity already created.
        ActivityInitializer.initialize(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera preview when the screen is destroyed.
        viewBinding.previewView.release()
    }

    override fun onPause() {
        // Hides the sector image before the activity leaves the foreground.
        setImageVisible(true)
        super.onPause()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Restarts the preview after the permission result comes back, in addition to
        // onPermissionGranted.
        viewBinding.previewView.startPreview()
    }

    /**
     * Refreshes the compass grid and the image state. It also re-reads the unlock flags, so
     * payments completed while away change the panels on return.
     */
    override fun onResume() {
        super.onResume()
        compassAdapter?.notifyDataSetChanged()
        setImageVisible(hasFangWei)
        updateFitLayoutVisibility()
    }


    /**
     * Fills the shared companion map from localized names to English keys. This must happen before
     * loadBaZhaiDetail, and a repeated call overwrites the same keys.
     */
    private fun initDirectionNames() {
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_east)] = "east"
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_southeast)] = "southeast"
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_south)] = "south"
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_southwest)] = "southwest"
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_west)] = "west"
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_northwest)] = "northwest"
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_northeast)] = "northeast"
        DIRECTION_NAMES[resources.getString(R.string.fslp_shijing_north)] = "north"
    }

    /**
     * Forwards each position update straight to the compass view.
     */
    override fun onPosition(degree: Float, pos: DoubleArray) {
        viewBinding.newCompassView.updatePosition(degree,pos)
    }

    /**
     * The X orientation serves as the heading; it updates the sector labels and then the compass
     * rotation.
     */
    override fun onOrientation(orientationX: Float, orientationY: Float, orientationZ: Float) {
        onDegreeChanged(orientationX)
        viewBinding.newCompassView.updateDegree(orientationX)
    }

    companion object {
        /**
         * Indexed by sector value minus one in simple mode; every entry has a matching IMAGE_INFO
         * text.
         */
        private val NONE_IMAGES = intArrayOf(
            R.drawable.fslp_img_shengqi_none,
            R.drawable.fslp_img_tianyi_none,
            R.drawable.fslp_img_yannian_none,
            R.drawable.fslp_img_fuwei_none,
            R.drawable.fslp_img_jueming_none,
            R.drawable.fslp_img_wugui_none,
            R.drawable.fslp_img_liusha_none,
            R.drawable.fslp_img_huohai_none
        )
        /**
         * The year arrays are indexed by direction value minus one in non-simple modes, and none
         * of their drawables has an IMAGE_INFO entry.
         */
        private val IMAGES_2017 = intArrayOf(
            R.drawable.fslp_img_shengzhi,
            R.drawable.fslp_img_wenchang,
            R.drawable.fslp_img_caiwei,
            R.drawable.fslp_img_xiqing,
            R.drawable.fslp_img_dabing,
            R.drawable.fslp_img_pohao,
            R.drawable.fslp_img_pocai,
            R.drawable.fslp_img_xiaobing
        )

        private val IMAGES_2018 = intArrayOf(
            R.drawable.fslp_img_dabing,
            R.drawable.fslp_img_pohao,
            R.drawable.fslp_img_pocai,
            R.drawable.fslp_img_caiwei,
            R.drawable.fslp_img_wenchang,
            R.drawable.fslp_img_shengzhi,
            R.drawable.fslp_img_xiaobing,
            R.drawable.fslp_img_taohua
        )

        private val IMAGES_DEFAULT = intArrayOf(
            R.drawable.fslp_img_wenchang,
            R.drawable.fslp_img_xiaobing,
            R.drawable.fslp_img_shengzhi,
            R.drawable.fslp_img_pocai,
            R.drawable.fslp_img_pohao,
            R.drawable.fslp_img_dabing,
            R.drawable.fslp_img_taohua,
            R.drawable.fslp_img_xiqing
        )

        /**
         * Drawable id to "name,luck,third" text. Only the first two parts are read, for the labels
         * and the rating.
         */
        private val IMAGE_INFO = HashMap<Int, String>()

        /**
         * Localized direction name to English key, filled per activity by initDirectionNames and
         * shared by all instances.
         */
        private val DIRECTION_NAMES = HashMap<String, String>()

        /**
         * Runs once when the companion is first used, so all eight simple-mode entries exist
         * before any lookup.
         */
        init {
            IMAGE_INFO[R.drawable.fslp_img_fuwei_none] = "伏位,吉,财位"
            IMAGE_INFO[R.drawable.fslp_img_shengqi_none] = "生气,吉,文昌"
            IMAGE_INFO[R.drawable.fslp_img_jueming_none] = "绝命,凶,破财"
            IMAGE_INFO[R.drawable.fslp_img_tianyi_none] = "天医,吉,健康"
            IMAGE_INFO[R.drawable.fslp_img_yannian_none] = "延年,吉,桃花"
            IMAGE_INFO[R.drawable.fslp_img_huohai_none] = "祸害,凶,祸害"
            IMAGE_INFO[R.drawable.fslp_img_wugui_none] = "五鬼,凶,小人"
            IMAGE_INFO[R.drawable.fslp_img_liusha_none] = "六煞,凶,婚变"
        }
    }


}
