/*
 * Starts payments through CommonPayManager for a contact or a relation record. On a successful
 * result, it records the bought products on the matching archive held by ContactArchiveManager and
 * schedules a reload of contacts or relations. Both payment entry points send the payment callback
 * into handlePayResult, which parses the returned order, grants items, then calls the caller's
 * consumer and shows the post-pay dialog. The canUse methods read the same archive lists the grant
 * methods fill, combined with VipManager flags, so each id a grant adds is what a later check
 * looks for. Callers share one lazily created object obtained through getInstance.
 */
package app.telsatra.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.region2.ContactArchiveManager
import callback.Callback
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.base.ext.parseJsonObject
import com.wz.platform.base.ext.runOnUiDelay
import com.wz.platform.pay.CommonPayManager
import app.config.AppConfigHolder
import serializer.ArchiveRecordSerializer
import appcontext.AppContextProvider
import vip.VipManager
import java.util.Collections

/**
 * The private constructor leaves the companion's lazy instance as the only way to obtain this
 * helper.
 */
class TelsatraPayHelper private constructor() {

    /**
     * The context must be a FragmentActivity, or the cast below throws ClassCastException; results
     * go through the contact branch of handlePayResult because isRelation is false.
     */
    fun startPay(
        context: Context,
        payParams: PayParams,
        consumer: ((PayOrderModel) -> Unit)? = null,
        iGoResult: Callback<Unit>? = null
    ) {
        CommonPayManager.startPay(
            context as FragmentActivity,
            payParams,
            function = { resultCode, data ->
                handlePayResult(false, resultCode, data, { payOrderModel ->
                    consumer?.invoke(payOrderModel)
                    // This lambda runs only for a completed payment, so the dialog appears after
                    // the caller's consumer has seen the order and never on failure.
                    CommonPayManager.showPostPayDialog(context, payOrderModel)
                }, iGoResult)
            }
        )
    }

    fun payForRelationService(
        context: Context,
        relationArchive: RelationArchive,
        service: String,
        consumer: ((PayOrderModel) -> Unit)? = null,
        iGoResult: Callback<Unit>? = null
    ) {
        val jsonElement = JsonObject()
        // Only these two service strings map to a product; any other string leaves products null,
        // so no payment starts and neither callback is called.
        val products = when {
            service == "bazi_telsatra_analysis" -> PayParams.Products("103580023")
            service == "elrevan_telsatra_analysis" -> PayParams.Products("103580028")
            else -> null
        }
        products?.let {
            // The product's parameters are set to a fresh, empty JsonObject; no fields are added
            // to it before payment.
            it.setParameters(jsonElement)
            // A relation without a recordId is paid for with an empty string as its record id.
            val payParams = buildPayParams(relationArchive.recordId ?: "", it)
            CommonPayManager.startPay(
                context as FragmentActivity,
                payParams,
                function = { resultCode, data ->
                    handlePayResult(true, resultCode, data, { payOrderModel ->
                        consumer?.invoke(payOrderModel)
                        CommonPayManager.showPostPayDialog(context, payOrderModel)
                    }, iGoResult)
                }
            )
        }
    }

    private fun buildPayParams(recordId: String, products: PayParams.Products): PayParams {
        val context = AppContextProvider.instance.context
        val orderPlatform = AppConfigHolder.instance.appConfig.getOrderPlatform()
        // The order platform is read from the app config on every call, and the !! throws
        // NullPointerException if genPayParams returns null.
        return PayParams.genPayParams(context, orderPlatform, "hepan", recordId, Collections.singletonList(products))!!
    }

    private fun handlePayResult(
        isRelation: Boolean,
        resultCode: Int,
        data: Intent?,
        consumer: ((PayOrderModel) -> Unit)?,
        iGoResult: Callback<Unit>?
    ) {
        // A cancelled result or a missing data Intent is dropped silently: neither consumer nor
        // iGoResult runs.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Status 2 marks a completed payment: grant the bought items locally, then resync after a delay
            if (data.getIntExtra("pay_status", 0) == 2) {
                // If the order JSON is missing or cannot be parsed to a model, the !! on the next
                // use throws.
                val payOrderModel = ArchiveRecordSerializer.fromJson(data.getStringExtra("pay_order_data"), PayOrderModel::class.java)
                if (isRelation) {
                    grantRelationItems(payOrderModel!!)
                    // The local grant lets canUse checks pass at once, while the reload from
                    // ContactArchiveManager runs 3000 ms later on the UI thread.
                    runOnUiDelay(3000L) { syncRelationArchive() }
                } else {
                    grantContactItems(payOrderModel!!)
                    runOnUiDelay(3000L) { syncContactArchive() }
                }
                consumer?.invoke(payOrderModel)
            } else if (iGoResult != null) {
                iGoResult.invoke()
            }
        }
    }

    private fun grantRelationItems(payOrderModel: PayOrderModel) {
        // If no relation matches the order's recordId, nothing is granted, and product ids other
        // than the two below are skipped.
        ContactArchiveManager.getInstance()
            .getRelationById(payOrderModel.recordId)?.let { relationArchive ->
                payOrderModel.products.list.forEach { product ->
                    when (product.id) {
                        "103580023" -> relationArchive.paidServiceItems.add("bazi_telsatra_analysis")
                        "103580028" -> relationArchive.paidServiceItems.add("elrevan_telsatra_analysis")
                    }
                }
            }
    }

    private fun syncRelationArchive() {
        ContactArchiveManager.getInstance().loadRelations()
    }

    private fun grantContactItems(payOrderModel: PayOrderModel) {
        // If no contact matches the order's recordId, nothing is granted.
        ContactArchiveManager.getInstance()
            .getContactById(payOrderModel.recordId)?.let { baseArchive ->
                payOrderModel.products.list.forEach { product ->
                    val jsonObject = product.params.parseJsonObject()
                    val monthStr = jsonObject?.optString("month") ?: ""
                    val monthList = mutableListOf<String>()
                    // Splitting on commas drops empty pieces, so "a,,b" yields [a, b] and a
                    // missing or empty field yields an empty list.
                    monthStr.split(",").forEach { if (it.isNotEmpty()) monthList.add(it) }

                    // Month lists grow only for these two ids, year lists only for the two below,
                    // and the whole-analysis flags only for the last two; any other product adds
                    // nothing.
                    if (product.id == "103580001") {
                        baseArchive.baZiPaidServiceItemMonthList.addAll(monthList)
                    } else if (product.id == "103580006") {
                        baseArchive.elreVanPaidServiceItemMonthList.addAll(monthList)
                    }

                    val yearStr = jsonObject?.optString("year") ?: ""
                    val yearList = mutableListOf<String>()
                    yearStr.split(",").forEach { if (it.isNotEmpty()) yearList.add(it) }

                    if (product.id == "103580003") {
                        baseArchive.baZiPaidServiceItemYearList.addAll(yearList)
                    } else if (product.id == "103580005") {
                        baseArchive.elreVanPaidServiceItemYearList.addAll(yearList)
                    }

                    if (product.id == "103580002") {
                        baseArchive.paidServiceItems.add("bazi_all_analysis")
                    } else if (product.id == "103580004") {
                        baseArchive.paidServiceItems.add("elrevan_all_analysis")
                    }
                }
            }
    }

    private fun syncContactArchive() {
        ContactArchiveManager.getInstance().loadContacts()
    }

    fun canUseContactService(
        contactArchive: ContactArchive,
        service: String,
        date: String = ""
    ): Boolean {
        // Example contacts pass every check, including unknown service strings.
        return if (contactArchive.isExample) {
            true
        } else {
            // Month and year checks need date to equal a stored entry exactly, and
            // grantContactItems never stores an empty entry, so the default "" matches nothing it
            // added.
            when (service) {
                "bazi_month" -> {
                    VipManager.getInstance().isPlatformVip()
                            || VipManager.getInstance().isBaziVip()
                            || VipManager.getInstance().isNewBaziVip()
                            || VipManager.getInstance().isElrevanVip()
                            || contactArchive.baZiPaidServiceItemMonthList.contains(date)
                }
                "elrevan_month" -> {
                    VipManager.getInstance().isPlatformVip()
                            || contactArchive.elreVanPaidServiceItemMonthList.contains(date)
                            || VipManager.getInstance().isNewBaziVip()
                            || VipManager.getInstance().isElrevanVip()
                }
                "bazi_year" -> {
                    // Only bazi_year is also unlocked by isBaziVip; elrevan_year below depends on
                    // the purchased year list alone.
                    contactArchive.baZiPaidServiceItemYearList.contains(date)
                            || VipManager.getInstance().isBaziVip()
                }
                "elrevan_year" -> {
                    contactArchive.elreVanPaidServiceItemYearList.contains(date)
                }
                "bazi_all_analysis" -> {
                    // Only bazi_all_analysis is also unlocked by a VIP flag; elrevan_all_analysis
                    // needs the purchased item.
                    contactArchive.paidServiceItems.contains("bazi_all_analysis")
                            || VipManager.getInstance().isBaziVip()
                }
                "elrevan_all_analysis" -> {
                    contactArchive.paidServiceItems.contains("elrevan_all_analysis")
                }
                else -> false
            }
        }
    }

    fun canUseRelationService(relationArchive: RelationArchive, service: String): Boolean {
        // isPlatformVip is queried once before the branch, even for unknown services that return
        // false.
        val isPlatformVip = VipManager.getInstance().isPlatformVip()
        return when {
            service == "bazi_telsatra_analysis" -> {
                isPlatformVip
                        || relationArchive.paidServiceItems.contains("bazi_telsatra_analysis")
                        || VipManager.getInstance().isBaziVip()
                        || VipManager.getInstance().isNewBaziVip()
                        || VipManager.getInstance().isElrevanVip()
            }
            service == "elrevan_telsatra_analysis" -> {
                isPlatformVip
                        || relationArchive.paidServiceItems.contains("elrevan_telsatra_analysis")
                        || relationArchive.paidServiceItems.contains("guanxihepan")
                        || VipManager.getInstance().isNewBaziVip()
                        || VipManager.getInstance().isElrevanVip()
            }
            else -> false
        }
    }

    companion object {
        /**
         * The lazy delegate creates the instance once under synchronization, and the JvmName stops
         * the property getter from clashing on the JVM with getInstance below.
         */
        @get:JvmName("lazyInstance") private val instance: TelsatraPayHelper by lazy {
            TelsatraPayHelper()
        }

        fun getInstance(): TelsatraPayHelper = instance
    }
}
