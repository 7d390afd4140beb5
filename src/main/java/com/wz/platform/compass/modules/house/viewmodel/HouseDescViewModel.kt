/*
 * Loads a house analysis for the record passed in by intent, turns the response into a list of
 * display models, and manages a paid unlock of the fuller sections. parseIntent has to run before
 * loading: it stores the record, sets paidState from the intent flag or the settlement manager,
 * and sets loadedFlag to true. onLoadData sends a cached GET request on the IO dispatcher and
 * wraps the outcome in a Response. On success it hands the model to prepareData, which rebuilds
 * dataList and each section's adapter and decoration on the main thread, then calls onLoadSuccess.
 * A successful payment unlocks the product locally, posts paidState true and calls reload(); the
 * dialog methods cast the inherited context to an Activity type.
 */
package com.wz.platform.compass.modules.house.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.talvavan.pay.model.PayOrderModel
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.compass.R
import com.wz.platform.compass.modules.house.model.FenXiDec
import com.wz.platform.compass.modules.house.model.FengShuiWenTiDec
import com.wz.platform.compass.modules.house.model.GaiShanFangFaDesc
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import com.wz.platform.compass.modules.house.model.HuaJieDec
import com.wz.platform.compass.modules.house.model.XiongWeiHuaJieFenXi
import com.wz.platform.compass.modules.house.model.ZhaiZhuInfoModel
import com.wz.platform.compass.modules.house.model.ZhuZhaiChooseSuggestModel
import com.wz.platform.compass.modules.house.model.ZhuZhaiModel
import com.wz.platform.compass.modules.house.ui.adapter.HouseMingGuaPanAdapter
import com.wz.platform.compass.modules.house.ui.dialog.HouseBuyDialog
import com.wz.platform.compass.modules.house.ui.dialog.HouseWanLiuDialog
import com.wz.platform.compass.modules.house.util.HouseDividerGridItemDecoration
import com.wz.platform.pay.user.SettlementManager
import d7.TimeZoneUtils
import recycler.FeastItem
import house.HouseAnalysisProduct
import app.api.ApiUrls
import app.house.adapter.FengShuiWentiDescAdapter
import app.house.adapter.GaiShanFangFaDescAdapter
import app.house.adapter.JiWeiLiYongDescAdapter
import app.house.adapter.ZhuzhaiHuaJieAdapter
import app.house.adapter.ZhuzhaiXiongWeiAdapter
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getResString as getStringRes
import http.HttpRequests
import payment.PayCallback
import convert.ResponseConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.R as OmsR
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.vm.model.Response
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import locator.ServiceLocator
import suggest.ChooseSuggestHelper
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

class HouseDescViewModel : BaseFastViewModel() {

    /**
     * Stays null until parseIntent finds a HouseRecordModel extra; while null, onLoadData does
     * nothing, buildBirthdayText returns an empty string and showPayDialog returns early.
     */
    private var recordModel: HouseRecordModel? = null
    var mingGuaPanAdapter: HouseMingGuaPanAdapter? = null
    var dividerDecoration: HouseDividerGridItemDecoration? = null
    /**
     * The section adapters and decorations are public vars assigned in prepareData; a section
     * missing from a later response leaves its previous adapter in place.
     */
    var huaJieAdapter: RAdapter? = null
    var huaJieDecoration: ItemDecoration? = null
    var xiongWeiAdapter: RAdapter? = null
    var xiongWeiDecoration: ItemDecoration? = null
    var fengShuiWenTiAdapter: RAdapter? = null
    var fengShuiWenTiDecoration: ItemDecoration? = null
    var jiWeiLiYongAdapter: RAdapter? = null
    var jiWeiLiYongDecoration: ItemDecoration? = null
    var gaiShanAdapter: RAdapter? = null
    var gaiShanDecoration: ItemDecoration? = null
    /**
     * Limits the retention dialog to one showing per view model instance.
     */
    private var wanLiuShown: Boolean = false
    /**
     * The same list instance is cleared and refilled on every prepareData run, so each load
     * rebuilds it rather than appending.
     */
    private val dataList = mutableListOf<Any>()

    /**
     * True once the product is unlocked, set by parseIntent and by payment success;
     * showWanLiuDialog acts only when it is exactly false, so a null value also blocks it.
     */
    val paidState = MutableLiveData<Boolean>()
    /**
     * Gates the paid-only sections in prepareData and is passed to the compass plate adapter.
     */
    val loadedFlag = MutableLiveData<Boolean>()

    // Shared pay handler for this product, created and registered on first use.
    private val payService: HouseAnalysisProduct? = SettlementManager.getInstance().let { manager ->
        manager.getHandlers().getOrPut("fxlp_zhaizhu_analysis") {
            // getOrPut stores the created handler in the manager's map, so later instances reuse
            // the same handler for this product id.
            manager.getHandlerFactory().create("fxlp_zhaizhu_analysis") as HouseAnalysisProduct
        } as HouseAnalysisProduct?
    }


    /**
     * Calendar.MONTH is zero-based, so month index 4 is shown as 5; the hour part is replaced by
     * the unknown-hour text when defaultHour() is true, otherwise it is the 24-hour value followed
     * by the hour suffix.
     */
    private fun buildBirthdayText(): String {
        val record = recordModel ?: return ""
        val cal = Calendar.getInstance()
        cal.timeInMillis = TimeZoneUtils.parseTime(record.birthday)
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val yearStr = getStringRes(OmsR.string.oms_mmc_year)
        val monthStr = getStringRes(OmsR.string.oms_mmc_month)
        val dayStr = getStringRes(OmsR.string.oms_mmc_day)
        val hourStr = getStringRes(OmsR.string.oms_mmc_hour)
        val unknownHour = getStringRes(R.string.house_unknown_birthdayhour)
        val birthdayDateStr = String.format(
            Locale.getDefault(),
            "%d$yearStr%d$monthStr%d$dayStr",
            year, month, day
        )
        return birthdayDateStr + if (record.defaultHour()) unknownHour else "$hour$hourStr"
    }

    /**
     * Returns without action when there is no context, the product is already paid, or no record
     * is set.
     */
    private fun showPayDialog() {
        if (context == null) return
        if (paidState.value == true) return
        val record = recordModel ?: return
        payService?.startAnalysis(context as FragmentActivity, record, object : PayCallback {
            override fun onPaySuccess(model: PayOrderModel?, productId: String?) {
                // The callback unlocks locally first, then uses postValue, which is accepted from
                // any thread, and calls reload() so the paid-only sections can be built.
                SettlementManager.getInstance().localUnlock(this@HouseDescViewModel.context as FragmentActivity, "fxlp_zhaizhu_analysis")
                paidState.postValue(true)
                reload()
            }
        })
    }

    /**
     * Switches to Main because it replaces adapters and the list that the UI reads; it is called
     * from the load coroutine after the IO request finishes.
     */
    private suspend fun prepareData(zhuZhai: ZhuZhaiModel, record: HouseRecordModel) {
        withContext(Dispatchers.Main) {
            dataList.clear()

            dividerDecoration = HouseDividerGridItemDecoration(
                context,
                ColorDrawable(getColor(R.color.house_color_fce1c3))
            )

            // The compass plate is only shown when all eight directions are present.
            if (zhuZhai.baZhaiMingGuaPan?.mingGuaPanItemList != null
                && zhuZhai.baZhaiMingGuaPan?.mingGuaPanItemList?.size == 8
            ) {
                // Created only when exactly eight items exist; with any other count no new adapter
                // is made and the previous value, null on the first load, stays.
                mingGuaPanAdapter = HouseMingGuaPanAdapter(
                    zhuZhai.baZhaiMingGuaPan?.mingGuaPanItemList,
                    zhuZhai.baZhaiMingGuaPan,
                    loadedFlag.value == true
                )
            }


            // Overwrites each row's name with a fixed index from 0 to 7 in this order; a missing
            // row is skipped by the safe call and its index is not assigned.
            val baZiPan = zhuZhai.baZiPan?.baZiPan
            baZiPan?.shiShen?.name = 0
            baZiPan?.qianZao?.name = 1
            baZiPan?.zangGan?.name = 2
            baZiPan?.naYin?.name = 3
            baZiPan?.zhiShen?.name = 4
            baZiPan?.diShi?.name = 5
            baZiPan?.wuXing?.name = 6
            baZiPan?.kongWang?.name = 7

            // The header item is always added first, even when baZiPan is null.
            dataList.add(
                ZhaiZhuInfoModel(
                    record,
                    buildBirthdayText(),
                    baZiPan,
                    zhuZhai.baZiPan,
                    zhuZhai.baZhaiMingGuaPan?.remarkString
                )
            )

            // Added second when present; a null hua jie list yields an empty adapter rather than
            // skipping the section.
            zhuZhai.zhuZhaiFengShuiFenXi?.apply {
                huaJieDecoration = ItemDecoration(0, 0, 0, 0, "linear_vertical_type", dipToPxInt(26))
                huaJieAdapter = RAdapter(mingGuaFenXi?.huaJie?.dec ?: emptyList()).apply {
                    register(HuaJieDec::class.java, ZhuzhaiHuaJieAdapter())
                }
                dataList.add(this)
            }

            // Everything in this block, including every section after the analysis, is built only
            // when loadedFlag is true.
            if (loadedFlag.value == true) {
                val zhuZhaiJianYi = zhuZhai.zhuZhaiJianYi
                val xiongWeiHuaJie = zhuZhai.xiongWeiHuaJie
                // The block runs only if ChooseSuggestHelper invokes it; it replaces the xiong wei
                // adapter and adds the combined suggestion model.
                ChooseSuggestHelper.build(
                    zhuZhaiJianYi,
                    xiongWeiHuaJie
                ) { jianYi, huaJie ->
                    xiongWeiDecoration = ItemDecoration(0, 0, 0, 0, "linear_vertical_type", dipToPxInt(26))
                    xiongWeiAdapter = RAdapter(huaJie.fenXi ?: emptyList()).apply {
                        register(
                            XiongWeiHuaJieFenXi::class.java,
                            ZhuzhaiXiongWeiAdapter(context as? Activity)
                        )
                    }
                    dataList.add(ZhuZhaiChooseSuggestModel(jianYi, huaJie))
                }

                // Insertion order fixes the on-screen order: header, analysis, suggestion,
                // problems, positions, improvement methods, then pingAn; each section uses its own
                // item spacing (18, 15, 20 dp).
                zhuZhai.fengShuiWenTi?.apply {
                    fengShuiWenTiDecoration = ItemDecoration(0, 0, 0, 0, "linear_vertical_type", dipToPxInt(18))
                    fengShuiWenTiAdapter = RAdapter(dec ?: emptyList()).apply {
                        register(FengShuiWenTiDec::class.java, FengShuiWentiDescAdapter())
                    }
                    dataList.add(this)
                }

                zhuZhai.jiWeiLiYong?.apply {
                    jiWeiLiYongDecoration = ItemDecoration(0, 0, 0, 0, "linear_vertical_type", dipToPxInt(15))
                    jiWeiLiYongAdapter = RAdapter(fenXi ?: emptyList()).apply {
                        register(FenXiDec::class.java, JiWeiLiYongDescAdapter())
                    }
                    dataList.add(this)
                }

                zhuZhai.gaiShanFangFa?.apply {
                    gaiShanDecoration = ItemDecoration(0, 0, 0, 0, "linear_vertical_type", dipToPxInt(20))
                    gaiShanAdapter = RAdapter(dec ?: emptyList()).apply {
                        register(GaiShanFangFaDesc::class.java, GaiShanFangFaDescAdapter())
                    }
                    dataList.add(this)
                }

                // This section is added as a plain item with no adapter or decoration of its own.
                zhuZhai.pingAnFangFa?.apply {
                    dataList.add(this)
                }
            }

            // The whole list is delivered in a single call.
            onLoadSuccess(dataList, Int.MAX_VALUE)
        }
    }

    /**
     * Returns true only on the first call while paidState is false; the flag is set before the
     * context check, so without an Activity the single chance is still used up and true is
     * returned.
     */
    fun showWanLiuDialog(): Boolean {
        if (wanLiuShown) return false
        if (paidState.value != false) return false
        wanLiuShown = true
        if (context != null && context is Activity) {
            HouseWanLiuDialog(context as Activity).show()
        }
        return wanLiuShown
    }

    fun parseIntent(intent: Intent?) {
        intent?.getSerializableExtra("recordModel")?.also {
            if (it is HouseRecordModel) {
                recordModel = it
            }
        }

        // A true isUnlock extra sets paidState true without asking the manager; otherwise
        // canUnlock decides.
        val isUnlocked = intent?.getBooleanExtra("isUnlock", false) ?: false
        val unlockedState = if (isUnlocked) true else {
            SettlementManager.getInstance().canUnlock("fxlp_zhaizhu_analysis")
        }
        paidState.value = unlockedState

        // Set unconditionally here, which enables the gated sections for every later prepareData
        // run.
        loadedFlag.value = true
    }

    /**
     * The first action starts payment through showPayDialog; the second opens the VIP page, and a
     * null VIP service makes that action do nothing.
     */
    fun showBuyDialog() {
        HouseBuyDialog(
            context as FragmentActivity,
            { showPayDialog() },
            {
                ServiceLocator.getInstance().getVipService()?.openVipPage(context as FragmentActivity)
            }
        ).show()
    }

    /**
     * The page argument is not used; with no record, nothing is requested and neither success nor
     * failure is reported.
     */
    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        recordModel?.also { record ->
            val name = record.name
            val gender = record.gender
            // Values of 12 or more characters lose their last two, so a 14-character birthday is
            // sent as its first 12; shorter values are sent unchanged.
            val birthday = if (record.birthday.length >= 12) {
                record.birthday.substring(0, record.birthday.length - 2)
            } else {
                record.birthday
            }
            val year = record.year
            val directionHome = record.direction_home

            doUILaunch {
                val params = HttpParams().apply {
                    put("name", name)
                    put("gender", gender)
                    put("birthday", birthday)
                    put("year", year)
                    put("direction_home", directionHome)
                    put("encryption", "1")
                }
                val url = ApiUrls.zhuzhaiUrl
                // The cache key is built from the same values as the parameters, so each distinct
                // record gets its own cache entry.
                val key = "$url?name=$name&gender=$gender&birthday=$birthday&year=$year&directionHome=$directionHome"
                val converter = ResponseConverter<ZhuZhaiModel>(ZhuZhaiModelTypeToken().type)
                // Cached GET request; any failure is turned into an unsuccessful Response.
                val result = withContext(Dispatchers.IO) {
                    // Returns a cached body stored under the key within the last two hours when
                    // one exists, and otherwise sends the request.
                    val request = HttpRequests.get<ZhuZhaiModel>(url)
                        .params(params)
                        .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                        .cacheKey(key)
                        .cacheTime(TimeUnit.HOURS.toMillis(2))
                        .converter(converter)
                    // execute() blocks inside the IO context; resuming only while the continuation
                    // is active avoids resuming one that was cancelled.
                    suspendCancellableCoroutine<Response<ZhuZhaiModel>> { continuation ->
                        try {
                            val response = request.adapt().execute()
                            val netResponse: Response<ZhuZhaiModel> = if (response.isSuccessful) {
                                Response(response.body(), null)
                            } else {
                                Response(null, response.exception)
                            }
                            val info = HttpErrorUtil.getErrorInfo(response)
                            if (!response.isSuccessful) {
                                netResponse.core = info.code
                                netResponse.msg = info.msg
                            } else {
                                // On success, an error code of -1 from HttpErrorUtil is replaced
                                // with 200 and a fixed success message; any other code and message
                                // are kept.
                                netResponse.core = if (info.code == -1) 200 else info.code
                                netResponse.msg = if (info.code == -1) "成功" else info.msg
                            }
                            if (continuation.isActive) {
                                continuation.resume(netResponse)
                            }
                        } catch (e: Throwable) {
                            // Any throwable becomes a failed Response, so the caller's
                            // onLoadFailed branch runs instead of the coroutine failing.
                            e.printStackTrace()
                            if (continuation.isActive) {
                                continuation.resume(Response(null, e))
                            }
                        }
                    }
                }
                // A successful result with null data neither builds the list nor reports failure.
                if (result.isSuccessful) {
                    result.data?.also {
                        prepareData(it, record)
                    }
                } else {
                    onLoadFailed()
                }
            }
        }
    }
}
