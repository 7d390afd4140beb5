package com.wz.platform.tools.obrera.viewmodel

import almanac.AlmanacCalculator
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextProvider
import app.obrera.ObreRaRepository
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.archive.ui.activity.ArchiveAddOrSelectActivity
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.receiver.LoginActionReceiver
import com.wz.platform.pay.user.SettlementManager
import com.wz.platform.service.modules.BaZiPanService
import com.wz.platform.tools.R
import com.wz.platform.tools.obrera.bean.ObreRaRecordBean
import app.region2.ContactArchiveManager
import locator.ServiceLocator
import oms.mmc.fast.vm.BaseViewModel
import payment.PayCallback
import app.resources.getResString as getString
import app.status.PaidStatusManager
import toast.ToastUtils
import user.UserManager
import vip.VipManager
import java.util.Calendar
import kotlin.random.Random

/**
 * Holds the state of a screen that shows a lucky colour, a fortune line and a score that grows
 * each time a record is added, some adds needing payment first.
 */
class ObreRaViewModel : BaseViewModel() {

    val luckyColorText = MutableLiveData("")
    val fortuneText = MutableLiveData("")
    val scoreText = MutableLiveData("0%")
    /**
     * Count of adds made so far, taken from the loaded record; addCaiYun uses it to decide whether
     * the next add must be paid for.
     */
    private var times = 0

    /**
     * Starts from whether any contacts exist, then is overwritten by each result that refresh's
     * listener receives, so onAddClick follows the latest result.
     */
    private var hasArchive: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Filled by loadArchiveColors; each call appends to it without clearing it first.
     */
    private val archiveColors = ArrayList<String>()

    init {
        val contacts = ContactArchiveManager.getInstance().getContacts()
        hasArchive.value = contacts.isNotEmpty()
    }

    fun login(activity: FragmentActivity) {
        if (!UserManager.getInstance().isLogin) {
            UserManager.getInstance().getLoginService().openLogin(activity)
        }
    }

    /**
     * With no archive, this opens the add screen in "just_add" mode and refreshes when it returns.
     * Otherwise it only asks a logged-out user to log in.
     */
    fun onAddClick(activity: FragmentActivity) {
        if (hasArchive.value == false) {
            ArchiveIntentHelper.goArchiveAddOrSelect(
                activity,
                "",
                "just_add",
                null,
                ArchiveAddOrSelectActivity::class.java,
                { intent: Intent? ->
                    refresh()
                }
            )
        } else {
            if (!UserManager.getInstance().isLogin) {
                UserManager.getInstance().getLoginService().openLogin(activity)
            }
        }
    }


    fun addCaiYun(activity: FragmentActivity, addCaiYunSuccessCallback: (ObreRaRecordBean) -> Unit) {
        if (isScoreMax()) {
            ToastUtils.show(activity, getString(R.string.obrera_value_max_tip))
            return
        }

        val isVip = VipManager.getInstance().isPlatformVip() || VipManager.getInstance().isCompassVip()
        val isFirst = (times == 0)
        // The first add is free; vips get up to 3 free adds, everyone else pays after the first
        val needPay = !isFirst && (!isVip || times >= 3)
        return if (needPay) {
            payThenAddCaiYun(activity, addCaiYunSuccessCallback)
        } else {
            addCaiYun(addCaiYunSuccessCallback)
        }
    }

    /**
     * This compares the exact text, so a score written in any other form never counts as full.
     */
    private fun isScoreMax() = scoreText.value == "1000%"

    private fun payThenAddCaiYun(
        activity: FragmentActivity, addCaiYunSuccessCallback: (ObreRaRecordBean) -> Unit
    ) {
        // The record is submitted only from the success callback. If payment is cancelled or
        // fails, times and the score stay as they were.
        SettlementManager.getInstance().unlock(activity, "yingcaishen", object : PayCallback {
            override fun onPaySuccess(model: PayOrderModel?, orderId: String?) {
                addCaiYun(addCaiYunSuccessCallback)
                val paidStatusManager = PaidStatusManager.getInstance()
                if (paidStatusManager.shouldShowAds()) {
                    paidStatusManager.grantPaidTemporarily()
                }
            }
        })
    }

    private fun addCaiYun(addCaiYunSuccessCallback: (ObreRaRecordBean) -> Unit) {
        // If the repository returns null, the callback is never called and the caller gets no
        // signal.
        ObreRaRepository.submitObreRaRecord { obreRaRecordBean ->
            obreRaRecordBean?.let(addCaiYunSuccessCallback)
        }
    }

    /**
     * This runs refresh before the colour list arrives, so randomLuckyColor returns an empty
     * string until the list has loaded.
     */
    fun loadArchiveColors() {
        refresh()
        ObreRaRepository.loadStringList { colors ->
            archiveColors.addAll(colors)
        }
    }

    fun observeLogin(activity: FragmentActivity) {
        // Only the action value 1 triggers a refresh. The receiver is added as a lifecycle
        // observer of the activity.
        val loginReceiver = LoginActionReceiver(activity) {
            if (it == 1) {
                refresh()
            }
        }
        activity.lifecycle.addObserver(loginReceiver)
    }

    fun getScoreIcon(): Int {
        val scoreText = scoreText.value ?: "0%"
        // For example, "85%" parses to 85 and gives the middle icon, while text that cannot be
        // parsed counts as 0 and gives the low icon.
        val current = scoreText.replace("%", "").toIntOrNull() ?: 0
        return when {
            current < 60 -> R.drawable.obrera_icon_low
            current < 100 -> R.drawable.obrera_icon_middle
            else -> R.drawable.obrera_icon_high
        }
    }

    fun loadRecord() {
        ObreRaRepository.loadObreRaRecord { bean ->
            applyRecord(bean)
        }
    }

    private fun applyRecord(bean: ObreRaRecordBean?) {
        // A null record leaves times and scoreText unchanged, so the score shown earlier stays on
        // screen.
        if (bean != null) {
            times = bean.times
            scoreText.value = bean.score
        }
    }

    fun randomLuckyColor(): String {
        return if (archiveColors.isEmpty()) {
            ""
        } else {
            val size: Int = archiveColors.size
            // A new generator, seeded with the current time, is made on every call. nextInt(0,
            // size) picks an index from 0 to size - 1.
            val random = Random(System.currentTimeMillis())
            val index = random.nextInt(0, size)
            archiveColors[index]
        }
    }

    fun refresh() {
        val baZiPanService: BaZiPanService? = ServiceLocator.getInstance().getBaZiPanService()
        // This only installs the listener; the colour arrives whenever the service delivers it. If
        // no service is found, luckyColorText and hasArchive are not updated here.
        baZiPanService?.setResultListener { luckyColor ->
            if (!luckyColor.isNullOrEmpty()) {
                // A non-empty colour marks the archive as present even when the user is logged
                // out, although the colour text is then replaced by the login tip.
                hasArchive.value = true
                luckyColorText.value = if (UserManager.getInstance().isLogin) {
                    luckyColor
                } else {
                    getString(R.string.obrera_lucky_color_login_tip)
                }
            } else {
                hasArchive.value = false
                luckyColorText.value = getString(R.string.obrera_lucky_color_empty_archive_tip)
            }
        }

        if (UserManager.getInstance().isLogin) {
            // The fortune comes from the almanac entry for the current date and time.
            val calendar: Calendar = Calendar.getInstance()
            val almanacEntity =
                AlmanacCalculator.calculate(AppContextProvider.instance.context, calendar)
            fortuneText.value = almanacEntity.caishenfwStr
        } else {
            fortuneText.value = getString(R.string.obrera_lucky_color_login_tip)
        }
        // The record is reloaded last, so times and the score are updated on every refresh,
        // including refreshes after login or after adding an archive.
        loadRecord()
    }
}
