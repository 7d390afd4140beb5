/*
 * Holds the state behind a yearly fortune screen: the selected year, the fetched year data and
 * whether that year is unlocked. increaseYear and decreaseYear move selectedYear one step at a
 * time. They refuse to pass maxYear, to go below minYear, or to go to or before the contact's
 * birth year, showing a toast and returning false when they refuse. loadLiuNianYunCheng fetches
 * data for selectedYear, and checkYearUnlocked asks the pay helper whether "bazi_year" may be used
 * for that year. Either pay method sets unlocked to true once its payment callback runs.
 */
package com.wz.platform.bazi.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import api.BaZiApi
import callback.DataCallback
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.ext.showToast
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.VellaVexBean
import remoteconfig.RemoteConfig
import app.region2.ContactArchiveManager
import response.HttpResponse
import java.util.Calendar
import oms.mmc.fast.vm.BaseViewModel
import app.telsatra.pay.TelsatraPayHelper
import app.pay2.PayParamsBuilder
import app.resources.getFormattedString

/**
 * 八字今年运程vm
 *
 * @Description: 用于管理八字今年运程与流年运程的 ViewModel，负责数据加载和支付解锁
 */
class BaZiFortuneYearViewModel : BaseViewModel() {
    /** 流年运程数据 */
    val liuNianYunCheng = MutableLiveData<VellaVexBean.LiuNianYunChengBean?>()
    /** 当前选中的年份 */
    val selectedYear = MutableLiveData<Int>(Calendar.getInstance().get(Calendar.YEAR))
    /** 解锁状态 */
    val unlocked = MutableLiveData<Boolean>()
    /** 提供给外界使用的变量 */
    var maxYear = 2026
        /**
         * Only init writes this, from remote config with 2026 passed as the default; increaseYear
         * stops when selectedYear reaches it.
         */
        private set
    /** 提供给外界使用的变量 */
    var minYear = 2022
        /**
         * Only init writes this, with 2022 passed as the default; decreaseYear stops when
         * selectedYear reaches it.
         */
        private set

    /**
     * 初始化
     */
    init {
        // 解析配置文件
        val config = RemoteConfig.getInstance().getString("fortune_config", "{\"minYear\":2022,\"maxYear:\":2026,\"packageYear\":2026}")
        // 解析最多年份
        maxYear = config.getJsonInt("maxYear", 2026)
        // 最小年份
        minYear = config.getJsonInt("minYear", 2022)
    }

    /**
     * 增加年份
     *
     * @return 是否可以增加年份
     */
    fun increaseYear(): Boolean {
        // 获取当前年份
        val year = selectedYear.value ?: Calendar.getInstance().get(Calendar.YEAR)
        // 获取最大年份
        val maxYear = maxYear
        // 判断当前年份是否大于等于最大年份
        if (year >= maxYear) {
            // 显示最大年份提示
            showToast(getFormattedString(R.string.bazi_fortune_year_max_year, maxYear))
            // 返回false
            return false
        }
        // 增加年份
        selectedYear.value = year + 1
        // 返回true
        return true
    }

    /**
     * 减少年份
     *
     * @param contact 联系档案，用于获取出生年份
     * @return 是否可以减少年份
     */
    fun decreaseYear(contact: ContactArchive?): Boolean {
        // 获取当前年份
        val year = selectedYear.value ?: Calendar.getInstance().get(Calendar.YEAR)
        // 获取最小年份
        val minYear = this.minYear
        // 判断当前年份是否小于等于最小年份
        if (year <= minYear) {
            // 显示最小年份提示
            showToast(getFormattedString(R.string.bazi_fortune_year_min_year, minYear))
            // 返回false
            return false
        }
        // 判断当前年份是否小于等于出生年份
        if (year <= getBirthYear(contact)) {
            // 显示小于出生年份提示
            showToast(getFormattedString(R.string.bazi_fortune_year_small_than_birth, getBirthYear(contact)))
            // 返回false
            return false
        }
        // 减少年份
        selectedYear.value = year - 1
        // 返回true
        return true
    }

    /**
     * 设置选中的年份
     *
     * @param year 选中的年份
     */
    fun setSelectedYear(year: Int) {
        // Unlike increaseYear and decreaseYear, this skips the min, max and birth-year checks, and
        // it starts no reload.
        selectedYear.value = year
    }

    /**
     * 获取出生年份
     *
     * @return 出生年份
     */
    fun getBirthYear(contact: ContactArchive?): Int {
        // A null contact yields the current year; in decreaseYear this stops any step down to or
        // before the current year.
        if (contact == null) return Calendar.getInstance().get(Calendar.YEAR)
        // The birthday is taken as epoch milliseconds and its year is read in the default time
        // zone.
        return Calendar.getInstance().apply { timeInMillis = contact.birthday }.get(Calendar.YEAR)
    }

    /**
     * 加载流年数据
     *
     * @param contactArchive 联系档案
     */
    fun loadLiuNianYunCheng(contactArchive: ContactArchive) {
        // selectedYear is initialised and only set with non-null Ints, so this is a year string
        // such as "2026".
        val year = selectedYear.value.toString()
        BaZiApi.requestVellaVex(contactArchive.name, contactArchive.apiRequestBirthdayStr, contactArchive.apiRequestGenderStr, year, "LiuNianYunCheng", object : DataCallback<VellaVexBean>() {
            // Cached responses are routed through onSuccess, so cached and network results update
            // liuNianYunCheng the same way.
            override fun onCacheSuccess(response: HttpResponse<VellaVexBean>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
            override fun onSuccess(response: HttpResponse<VellaVexBean>?) {
                response?.body()?.let {
                    // When the list is empty, the earlier value stays in liuNianYunCheng, which
                    // may be from another year.
                    if (it.liu_nian_yun_cheng.isNotEmpty()) {
                        liuNianYunCheng.value = it.liu_nian_yun_cheng[0]
                    }
                }
            }
        })
    }

    /**
     * 为年份包支付
     *
     * @param activity 当前的 Activity 实例
     * @param contact 联系档案
     * @param payType 支付类型
     * @param packageYear 包年份
     */
    fun payForYearPackage(activity: FragmentActivity, contact: ContactArchive?, payType: Int, packageYear: String) {
        // A null contact starts no payment.
        if (contact != null) {
            // payType and packageYear are passed through unchanged; the unlock state is not tied
            // to the currently selected year here.
            val param = PayParamsBuilder.createPayParams(contact.recordId ?: "", payType, yearParams = packageYear)
            TelsatraPayHelper.getInstance().startPay(activity, param, {
                onYearPaid()
            })
        }
    }

    /**
     * 为单个年份支付
     *
     * @param activity 当前的 Activity 实例
     * @param contact 联系档案
     */
    fun payForSingleYear(activity: FragmentActivity, contact: ContactArchive?) {
        // A null contact starts no payment.
        if (contact != null) {
            val year = selectedYear.value.toString()
            // Pays for the selected year with pay type 7; for example, selectedYear 2026 sends
            // yearParams "2026".
            val param = PayParamsBuilder.createPayParams(contact.recordId ?: "", 7, yearParams = year)
            TelsatraPayHelper.getInstance().startPay(activity, param, {
                // onYearPackagePaid and onYearPaid both only set unlocked to true, so either
                // callback has the same effect.
                onYearPackagePaid()
            })
        }
    }

    /**
     * 支付成功后标记为已解锁
     */
    private fun onYearPackagePaid() {
        // This is a local flag only; checkYearUnlocked must run again to read the pay helper's
        // view.
        unlocked.value = true
    }

    /**
     * 检查年份是否解锁
     */
    fun checkYearUnlocked(contact: ContactArchive) {
        // A null recordId is looked up as an empty string; if no stored contact is found, unlocked
        // is left unchanged.
        val instance = ContactArchiveManager.getInstance().getContactById(contact.recordId ?: "")
        if (instance != null) {
            // 获取当前选中的年度
            val year = selectedYear.value
            // 根据key检查是否可以使用该服务
            val canUseService = TelsatraPayHelper.getInstance().canUseContactService(instance, "bazi_year", year.toString())
            // 将结果设置到数据绑定对象中
            unlocked.value = canUseService
        }
    }

    /**
     * 支付成功后标记为已解锁
     */
    private fun onYearPaid() {
        // It sets unlocked to true locally without re-querying the pay helper.
        unlocked.value = true
    }
}
