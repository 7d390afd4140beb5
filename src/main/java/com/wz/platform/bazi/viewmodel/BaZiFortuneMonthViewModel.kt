/*
 * Holds the state behind a monthly fortune screen: the selected year, the selected month index,
 * the fetched month data and whether that month is unlocked. loadLiuYueYunCheng requests data for
 * the selected year. On success it stores the first returned item and sets monthIndex from it. It
 * then calls checkMonthUnlocked, which asks the pay helper about a year-month key built from
 * selectedYear and monthIndex. payForMonth pays against the same key, so a purchase and a later
 * check refer to the same month. The year bounds are read once from remote config in init.
 */
package com.wz.platform.bazi.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import api.BaZiApi
import callback.DataCallback
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.bazi.bean.VellaVexBean
import remoteconfig.RemoteConfig
import app.region2.ContactArchiveManager
import response.HttpResponse
import java.util.Calendar
import oms.mmc.fast.vm.BaseViewModel
import app.telsatra.pay.TelsatraPayHelper
import app.pay2.PayParamsBuilder
import locator.ServiceLocator

/**
 * 八字流月运程vm
 *
 * @Description: 用于管理八字流月运程的数据状态
 */
class BaZiFortuneMonthViewModel : BaseViewModel() {
    /** 流月运程数据 */
    val liuYueYunCheng = MutableLiveData<VellaVexBean.LiuYueYunChengBean>()
    /** 月份下标选中 */
    val monthIndex = MutableLiveData(-1)
    /** 是否解锁 */
    val unlocked = MutableLiveData<Boolean>()
    /** 当前选中的年份 */
    val selectedYear = MutableLiveData<Int>(Calendar.getInstance().get(Calendar.YEAR))
    /** 提供给外界使用的变量 */
    var maxYear = 2025
        /**
         * The setter is private, so only init writes this, from the "maxYear" key of the remote
         * config string, with 2025 passed as the default.
         */
        private set
    /** 提供给外界使用的变量 */
    var minYear = 2022
        /**
         * Written only in init, from the "minYear" key, with 2022 passed as the default.
         */
        private set
    /** 初始化 */
    init {
        // 解析配置文件
        val config = RemoteConfig.getInstance().getString("fortune_config", "{\"minYear\":2022,\"maxYear:\":2026,\"packageYear\":2026}")
        // 解析最多年份
        maxYear = config.getJsonInt("maxYear", 2025)
        // 最小年份
        minYear = config.getJsonInt("minYear", 2022)
    }

    /**
     * 设置选中的年份
     *
     * @param year 选中的年份
     */
    fun setSelectedYear(year: Int) {
        // This only sets the value and starts no request, so liuYueYunCheng keeps the previous
        // year's data until loadLiuYueYunCheng runs again.
        selectedYear.value = year
    }

    /**
     * 获取出生年份
     *
     * @param contact 联系档案，为空时返回当前年份
     * @return 出生年份
     */
    fun getBirthYear(contact: ContactArchive?): Int {
        // A null contact falls back to the current year.
        if (contact == null) return Calendar.getInstance().get(Calendar.YEAR)
        // Reads contact.birthday as epoch milliseconds and takes its year in the device's default
        // time zone and calendar.
        return Calendar.getInstance().apply { timeInMillis = contact.birthday }.get(Calendar.YEAR)
    }

    /**
     * 加载流月运程数据
     *
     * @param contact 联系档案
     */
    fun loadLiuYueYunCheng(contact: ContactArchive) {
        // selectedYear starts at the current year, and setSelectedYear accepts only a non-null
        // Int, so this is a plain year string such as "2025".
        val year = selectedYear.value.toString()
        BaZiApi.requestVellaVex(
            contact.name, contact.apiRequestBirthdayStr, contact.apiRequestGenderStr, year, "LiuYueYunCheng",
            object : DataCallback<VellaVexBean>() {
                // Cached data goes through the same handling as fresh data, so if both arrive, the
                // later one overwrites the LiveData.
                override fun onCacheSuccess(response: HttpResponse<VellaVexBean>?) {
                    super.onCacheSuccess(response)
                    onSuccess(response)
                }
                override fun onSuccess(response: HttpResponse<VellaVexBean>?) {
                    response?.body()?.let { result ->
                        val list = result.liu_yue_yun_cheng
                        // An empty list leaves liuYueYunCheng, monthIndex and unlocked unchanged.
                        if (list.isNotEmpty()) {
                            val bean = result.liu_yue_yun_cheng[0]
                            this@BaZiFortuneMonthViewModel.liuYueYunCheng.value = bean
                            // monthIndex must be set before the unlock check, because yearMonthKey
                            // reads it to build the entitlement key.
                            this@BaZiFortuneMonthViewModel.monthIndex.value = bean.liu_yue_index
                            this@BaZiFortuneMonthViewModel.checkMonthUnlocked(contact)
                        }
                    }
                }
            }
        )
    }

    /**
     * 为指定的月份付费
     *
     * @param activity 当前的 Activity 实例
     * @param contact 联系档案
     */
    fun payForMonth(activity: FragmentActivity, contact: ContactArchive?) {
        // With a null contact nothing happens, and no payment starts.
        if (contact != null) {
            // 获取当前年月的key
            val month = yearMonthKey()
            // 创建支付参数
            val param = PayParamsBuilder.createPayParams(contact.recordId ?: "", 6, month)
            // 调用支付接口
            TelsatraPayHelper.getInstance().startPay(activity, param, {
                // This marks the month unlocked locally without re-querying the pay helper.
                unlocked.value = true
            })
        }
    }

    /**
     * 显示vip弹窗
     *
     * @param activity 当前activity
     * @param payPointId 支付点id
     */
    fun showVipPayment(activity: FragmentActivity, payPointId: String) {
        // 获取VIP服务
        val service = ServiceLocator.getInstance().getVipService()
        // 显示vip弹窗
        service?.openVipPage(activity)
    }

    /**
     * 检索当前月份解锁
     *
     * @param contact 联系档案
     */
    fun checkMonthUnlocked(contact: ContactArchive) {
        // A null recordId is looked up as an empty string; if no contact is found, unlocked keeps
        // its previous value.
        val instance = ContactArchiveManager.getInstance().getContactById(contact.recordId ?: "")
        if (instance != null) {
            // 根据key检查是否可以使用该服务
            val canUseService = TelsatraPayHelper.getInstance().canUseContactService(instance, "bazi_month", yearMonthKey())
            unlocked.value = canUseService
        }
    }

    /**
     * 获取当前月份的key
     *
     * @return 月份的key
     */
    private fun yearMonthKey(): String {
        // 获取当前年份
        val year = selectedYear.value
        // 获取当前月份
        val month = (monthIndex.value ?: 0) + 1
        // 获取当前月份的key
        val monthKey = if (month > 9) "$month" else "0$month"
        // 返回当前月份的key
        return "$year$monthKey"
    }
}
