/*
 * Shows a compass screen where tilt readings from CompassSensorManager turn the vDorrorel view and
 * rebuild a list of SmartCompassInfoBean rows whose positions depend on the current degree.
 * setDegree is the hub: it stores the degree in the view model and turns the dial, then, guarded
 * by the updating flag held in the CompassRepository singleton, either loads the info list once
 * through TaskRunner or reuses the cached list. In both cases it reuses cached beans by
 * identifier, swaps them into the RAdapter and fills the labels from the first row. The compass
 * image is picked in loadDorrorelImage on view ready and on every resume, from unlock state, login
 * state and the image cache. One button walks the ARouter steps by hand to open the my-compasses
 * route, and a paid unlock on a row refreshes the repository and redraws the list.
 */
package com.wz.platform.compass.modules.smart.ui.activity

import user.UserManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import base.BaseBindingAdapter
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.common.util.CompassSensorManager
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ActivitySmartCompassInfoBinding
import com.wz.platform.compass.databinding.ItemSmartCompassInfoBinding
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfoBean
import com.wz.platform.compass.modules.smart.viewmodel.SmartCompassViewModel
import com.wz.platform.pay.user.SettlementManager
import app.image.ImageCache
import app.image.ImageLoader
import compass.data.TaskRunner
import me.jessyan.autosize.utils.ScreenUtils
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import payment.PayCallback
import app.route.RouteToast
import initializer.ActivityInitializer
import compass.CompassRepository
import app.crypto2.AppConfig
import app.crypto2.ScreenshotHelper
import app.resources.setOnClick

/**
 * Registers this screen under the "/compass/smart_info" path so ARouter can build and open it.
 */
@Route(path = "/compass/smart_info")
class SmartCompassInfoActivity : BaseFastActivity<ActivitySmartCompassInfoBinding>() {

    /**
     * Created lazily by startCompassSensor and registered once as a lifecycle observer, so its
     * lifecycle follows this activity.
     */
    private var sensorManager: CompassSensorManager? = null
    private val viewModel: SmartCompassViewModel by viewModels()
    /**
     * Stays null until initRecycler runs; setDegree and the pay callback use safe calls, so list
     * updates that arrive before then are dropped.
     */
    private var adapter: RAdapter? = null
    /**
     * Handed to ScreenshotHelper so the screenshot save can ask for permissions it needs.
     */
    private var permissionLauncher = RequestPermissionLauncher(this)

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun onViewReady() {
        super.onViewReady()
        loadDorrorelImage()
    }

    override fun createBinding(): ActivitySmartCompassInfoBinding {
        return ActivitySmartCompassInfoBinding.inflate(layoutInflater)
    }

    /**
     * The image choice is made again on each resume, so unlock or login changes made while away
     * show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        loadDorrorelImage()
    }

    /**
     * Wires both buttons first, then starts the compass and sensor before the recycler exists;
     * this works because setDegree tolerates a null adapter.
     */
    override fun initView() {

        // Walks the ARouter navigation steps in order: pretreatment, route completion, degrade on
        // a lost route, interceptors unless the card is green-channel, then dispatch by route
        // type.
        viewBinding.vCompassChange.setOnClick {
            // 按ARouter的流程跳转到"我的罗盘"页面
            val hostActivity: AppCompatActivity? = activity
            val postcard = ARouter.getInstance().build("/compass/my_compasses").with(Bundle())
            // With no host activity there is no context to start from, so the click does nothing.
            if (hostActivity == null) {
                return@setOnClick
            }
            val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
            // A pretreatment service that returns false cancels the jump before the route is
            // resolved.
            if (pretreatmentService != null && !pretreatmentService.onPretreatment(hostActivity, postcard)) {
                return@setOnClick
            }
            postcard.context = hostActivity
            try {
                // Completion fills in destination, type and flags from the route table; an
                // unregistered path throws NoRouteFoundException, which shows a toast, notifies
                // any DegradeService and stops.
                LogisticsCenter.completion(postcard)
            } catch (e: NoRouteFoundException) {
                RouteToast.showLost(hostActivity, postcard.path, postcard.group)
                ARouter.getInstance().navigation(DegradeService::class.java)?.onLost(hostActivity, postcard)
                return@setOnClick
            }
            val interceptorService = ARouter.getInstance().navigation(InterceptorService::class.java)
            if (!postcard.isGreenChannel && interceptorService != null) {
                // onContinue builds an activity intent from the card the interceptors pass back,
                // whatever its route type, and posts the start to the UI thread through
                // NavigationRunnable.
                interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                    override fun onContinue(card: Postcard) {
                        val intent = Intent(hostActivity, card.destination)
                        card.extras?.let { intent.putExtras(it) }
                        // Flags are copied only when non-zero, so an unflagged card keeps the
                        // intent's default flags.
                        if (card.flags != 0) {
                            intent.flags = card.flags
                        }
                        if (card.action != null) {
                            intent.action = card.action
                        }
                        hostActivity.runOnUiThread(NavigationRunnable(card, hostActivity, intent))
                    }

                    // An interrupted navigation ends here silently, with no message to the user.
                    override fun onInterrupt(exception: Throwable?) {
                    }
                })
            } else {
                // Green-channel cards and setups with no interceptor service are dispatched
                // directly by route type.
                when (postcard.type) {
                    RouteType.ACTIVITY -> {
                        val intent = Intent(hostActivity, postcard.destination)
                        postcard.extras?.let { intent.putExtras(it) }
                        if (postcard.flags != 0) {
                            intent.flags = postcard.flags
                        }
                        if (postcard.action != null) {
                            intent.action = postcard.action
                        }
                        hostActivity.runOnUiThread(NavigationRunnable(postcard, hostActivity, intent))
                    }

                    RouteType.PROVIDER -> {
                        postcard.provider
                    }

                    // These types are created through their public no-arg constructor, and a
                    // Fragment receives the extras as arguments; any reflection failure is printed
                    // and swallowed.
                    RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                        try {
                            val instance = postcard.destination.getConstructor().newInstance()
                            if (instance is Fragment) {
                                instance.arguments = postcard.extras
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    else -> {
                    }
                }
            }
        }
        // Saves a screenshot under the "smart_compass_screenshot" name, using the launcher for any
        // permission request.
        viewBinding.vCompassScreenshot.setOnClick {
            ScreenshotHelper.saveScreenshot(this, permissionLauncher, "smart_compass_screenshot")
        }
        initCompass()
        initRecycler()
    }

    /**
     * Called for every tilt reading: the degree and dial update always happen, but the list
     * rebuild is skipped while the repository's updating flag is set.
     */
    private fun setDegree(degree: Float, location: DoubleArray?) {
        viewModel.degree = degree

        viewBinding.vDorrorel.updateDegree(degree, location)

        val repository = CompassRepository.getInstance()

        // The flag lives in the repository singleton, so any other code that sets it also blocks
        // rebuilds here.
        if (repository.isUpdating()) {
            return
        }

        // 标记为加载中，避免重复处理
        repository.setUpdating(true)

        // A null list means the data has not been loaded yet; the flag stays set until the
        // TaskRunner callback ends, so readings during the load only turn the dial.
        val dataList = repository.getCompassInfoList()
        if (dataList == null) {
            TaskRunner.load { result ->
                repository.setCompassInfoList(result)

                // 为true时只处理前四项
                val limitToFirstFour = false

                // 在TaskRunner回调中直接处理UI更新
                val infoBeanList = ArrayList<SmartCompassInfoBean>()
                result.forEachIndexed { index, item ->
                    if (limitToFirstFour && index > 3) {
                        // With limitToFirstFour true this return acts like continue, keeping
                        // indices 0 to 3 only; as set to false, every item is kept.
                        return@forEachIndexed
                    }
                    // 从缓存中获取对象（通过引用复用规则）
                    val cacheKey = item.identifier
                    // Beans are cached by identifier and changed in place, so the same row object
                    // is reused across degree changes.
                    var bean = repository.getInfoBeanCache()[cacheKey]

                    // 准备更新的数据
                    val newTitle = item.title
                    val newItemPos = repository.calcItemPos(degree, item)
                    // itemLoc is computed for the opposite direction: degree 200 gives 20 and
                    // degree 90 gives 270, while exactly 180 gives 360, not 0.
                    val newLocation = repository.calcItemPos(
                        if (degree > 180) degree - 180 else degree + 180,
                        item
                    )
                    // Rows show the unlock button while the repository reports not unlocked; this
                    // is recomputed on each rebuild.
                    val newShowUnlockBtn = !repository.isUnlocked()

                    if (bean == null) {
                        // 不存在则创建新对象
                        bean = SmartCompassInfoBean(
                            newTitle,
                            newItemPos,
                            newLocation,
                            newShowUnlockBtn
                        )
                        // 存入缓存
                        repository.getInfoBeanCache()[cacheKey] = bean
                    } else {
                        // 存在则更新数据（复用对象）
                        bean.title = newTitle
                        bean.itemPos = newItemPos
                        bean.itemLoc = newLocation
                        bean.isShowUnlockBtn = newShowUnlockBtn
                    }

                    infoBeanList.add(bean)
                }

                // 更新角度标签
                infoBeanList.firstOrNull()?.let { firstBean ->
                    viewBinding.tvMainLabel.text =
                        CompassRepository.getInstance().formatMainLabel(degree, firstBean.itemPos)
                }

                infoBeanList.firstOrNull()?.let { firstBean ->
                    viewBinding.tvSubLabel.text =
                        CompassRepository.getInstance().formatSubLabel(degree, firstBean.itemPos)
                }

                infoBeanList.firstOrNull()?.let { firstBean ->
                    viewBinding.tvItemPos.text = firstBean.itemPos
                }
                infoBeanList.firstOrNull()?.let { firstBean ->
                    viewBinding.tvItemPosSecond.text = firstBean.itemPos
                }

                // The flag is cleared only after the adapter swap, so the next reading can start a
                // new rebuild.
                adapter?.swapDataWithDiff(infoBeanList)
                repository.setUpdating(false)
            }
        } else {
            // 数据已缓存，直接处理UI更新
            val infoBeanList = ArrayList<SmartCompassInfoBean>()
            // Same steps as the load callback, using the already cached list and with no
            // first-four limit.
            dataList!!.forEachIndexed { index, item ->
                // 从缓存中获取对象（通过引用复用规则）
                val cacheKey = item.identifier
                var bean = repository.getInfoBeanCache()[cacheKey]

                // 准备更新的数据
                val newTitle = item.title
                val newItemPos = repository.calcItemPos(degree, item)
                val newLocation = repository.calcItemPos(
                    if (degree > 180)
                        degree - 180 else
                        degree + 180, item
                )
                val newShowUnlockBtn = !repository.isUnlocked()

                if (bean == null) {
                    // 不存在则创建新对象
                    bean = SmartCompassInfoBean(
                        newTitle,
                        newItemPos,
                        newLocation,
                        newShowUnlockBtn
                    )
                    // 存入缓存
                    repository.getInfoBeanCache()[cacheKey] = bean
                } else {
                    // 存在则更新数据（复用对象）
                    bean.title = newTitle
                    bean.itemPos = newItemPos
                    bean.itemLoc = newLocation
                    bean.isShowUnlockBtn = newShowUnlockBtn
                }

                infoBeanList.add(bean)
            }

            // 更新角度标签
            infoBeanList.firstOrNull()?.let { firstBean ->
                viewBinding.tvMainLabel.text =
                    CompassRepository.getInstance()
                        .formatMainLabel(degree, firstBean.itemPos)
            }

            infoBeanList.firstOrNull()?.let { firstBean ->
                viewBinding.tvSubLabel.text =
                    CompassRepository.getInstance()
                        .formatSubLabel(degree, firstBean.itemPos)
            }

            // Both position labels show the first row's itemPos.
            infoBeanList.firstOrNull()?.let { firstBean ->
                viewBinding.tvItemPos.text = firstBean.itemPos
            }
            infoBeanList.firstOrNull()?.let { firstBean ->
                viewBinding.tvItemPosSecond.text = firstBean.itemPos
            }

            // Clearing the flag here reopens rebuilds for the next tilt reading.
            adapter?.swapDataWithDiff(infoBeanList)
            repository.setUpdating(false)
        }
    }

    // 内部Adapter类
    private inner class InfoAdapter(
        private val context: Context
    ) : BaseBindingAdapter<SmartCompassInfoBean, ItemSmartCompassInfoBinding>() {

        override fun getLayoutId(): Int {
            return R.layout.item_smart_compass_info
        }

        override fun bind(
            viewBinding: ItemSmartCompassInfoBinding?,
            data: SmartCompassInfoBean,
            holder: RViewHolder
        ) {
            // A null item binding is skipped, leaving that row's views unbound.
            viewBinding?.setItem(data)
        }

        /**
         * The unlock listener is attached once per created item binding, not on every bind.
         */
        override fun onBindingCreated(itemDataBing: ItemSmartCompassInfoBinding) {
            super.onBindingCreated(itemDataBing)

            itemDataBing.vUnlock.setOnClickListener {
                // Starts a paid unlock for "intelligent_disk_reading"; only success is handled, by
                // refreshing the repository and redrawing every row.
                SettlementManager.getInstance().unlock(
                    this@SmartCompassInfoActivity,
                    "intelligent_disk_reading",
                    object : PayCallback {
                        override fun onPaySuccess(order: PayOrderModel?, productId: String?) {
                            CompassRepository.getInstance().refresh()
                            // isShowUnlockBtn on the beans is recomputed from isUnlocked only in
                            // the next setDegree pass.
                            this@SmartCompassInfoActivity.adapter?.notifyDataSetChanged()
                        }
                    }
                )
            }
        }
    }

    /**
     * Each call adds another tilt listener to the same manager; it runs once here, from
     * initCompass.
     */
    private fun startCompassSensor() {
        if (sensorManager == null) {
            sensorManager = CompassSensorManager(this)
            // 将Sensor管理器添加到生命周期中
            activity.lifecycle.addObserver(sensorManager!!)
        }

        sensorManager?.addTiltListener { degree, location ->
            setDegree(degree, location)
        }
    }

    /**
     * Touch rotation and scaling are turned off, so the dial moves only from sensor readings.
     */
    private fun initCompass() {
        viewBinding.vDorrorel.apply {
            setIsNeedHandleRotateEvent(false)
            setCanScale(false)
        }

        // 计算布局
        viewBinding.vDorrorel.post {
            initDorrorelLayout()
        }

        // 启动传感器
        startCompassSensor()

    }

    private fun initDorrorelLayout() {
        val utils = viewBinding.vDorrorel
        val w = utils.width
        val h = utils.height
        utils.setCompassArea(w, h, 0, h)
        // The same scale is applied again after every image change in loadDorrorelImage and the
        // apply methods, so a change here must be matched there.
        utils.setScale(1.2750001f)
    }

    private fun initRecycler() {
        // Sizes the top space after layout so the bottom layout height is known: with a 2400 px
        // screen height and an 800 px bottom layout, the space gets (2400 - 800) / 2 = 800.
        viewBinding.vBottomLayout.post {
            val params = viewBinding.vTopSpace.layoutParams
            params?.height = (ScreenUtils.getScreenSize(activity)[1] - viewBinding.vBottomLayout.height) / 2
            viewBinding.vTopSpace.requestLayout()
        }

        // With no item animator, the frequent list swaps from sensor readings redraw rows without
        // animation.
        viewBinding.rvInfo.itemAnimator = null
        adapter = RAdapter()
        // Routes SmartCompassInfoBean items to InfoAdapter for binding.
        adapter!!.register(
            SmartCompassInfoBean::class.java,
            InfoAdapter(this)
        )
        viewBinding.rvInfo.adapter = adapter
    }

    /**
     * Both callers pass nothing, so expanded always comes from canUnlock("wanzong_dorrorel").
     */
    private fun loadDorrorelImage(expanded: Boolean? = null) {
        viewModel.expanded =
            expanded ?: SettlementManager.getInstance().canUnlock("wanzong_dorrorel")
        val tagName = AppConfig.getInstance().cachedImageUrl
        when (viewModel.expanded) {
            true -> {
                // Unlocked case: the image at the cached URL is shown when the tag is non-empty
                // and either not cached or the user is logged in; otherwise the bundled drawable
                // is used.
                if (tagName.isNotEmpty() && (!ImageCache.getInstance().isCached(tagName) || UserManager.getInstance().isLogin)) {
                    ImageCache.getInstance()
                        .showImage(
                            activity,
                            tagName
                        ) { result -> applyDorrorelBitmapCached(result) }
                } else {
                    viewBinding.vDorrorel.setImageResource(R.drawable.fslp_high_dorrorel_four)
                    viewBinding.vDorrorel.setScale(1.2750001f)
                }
            }

            else -> {
                // Locked case: the bundled drawable is shown unless the image is cached and the
                // user is logged in; for example, cached but logged out still gets the drawable.
                if (!ImageCache.getInstance().isCached(tagName) || !UserManager.getInstance().isLogin) {
                    viewBinding.vDorrorel.setImageResource(R.drawable.fslp_high_dorrorel_four)
                    viewBinding.vDorrorel.setScale(1.2750001f)
                } else {
                    ImageCache.getInstance()
                        .showImage(
                            activity,
                            tagName
                        ) { result -> applyDorrorelBitmap(result) }
                }
            }
        }
    }

    /**
     * Sets the loaded bitmap, with the bundled drawable as fallback, and reapplies the fixed
     * scale; applyDorrorelBitmapCached does the same for the unlocked branch.
     */
    private fun applyDorrorelBitmap(b: Bitmap?) {
        viewBinding.vDorrorel.setCompassBitmap(b, R.drawable.fslp_high_dorrorel_four, false)
        viewBinding.vDorrorel.setScale(1.2750001f)
    }

    private fun applyDorrorelBitmapCached(b: Bitmap?) {
        viewBinding.vDorrorel.setCompassBitmap(b, R.drawable.fslp_high_dorrorel_four, false)
        viewBinding.vDorrorel.setScale(1.2750001f)
    }

}
