/*
 * Keeps the paid records for the start screen and builds payment requests. loadPaidRecords
 * replaces the cached list from HePanRecordStore, hasPaidRecord scans that cache, and startPay
 * passes a product plus a record built from the same contacts and relation to PayResultHandler.
 */
package com.privira.hepan.viewmodel

import android.app.Activity
import android.content.Context
import oms.mmc.util.AppLogger
import com.talvavan.pay.model.PayParams
import com.privira.hepan.bean.HePanRecordModel
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact
import com.google.gson.JsonObject
import fortune.module.hepan.data.HePanRecordRepository as HePanRecordStore
import vendor.pay.core.PayResultHandler
import java.util.Collections

/**
 * 首页
 */
class HePanStartViewModel : BaseViewModel() {

    /**
     * Empty until the loadRecords callback runs; each load replaces its whole contents.
     */
    private val paidRecords = ArrayList<HePanRecordModel>()

    fun startPay(activity: Activity, contactYours: ElrevanContact, contactOther: ElrevanContact,  relation: String) {
        // Built from the same contacts and relation that hasPaidRecord later matches against, and
        // attached to the payment as its data.
        val dataModel = HePanRecordModel.createRecord(contactYours, contactOther, relation)
        val payProduct = PayParams.Products().apply {
            id = "100390026"
            // Sends both names and the relation flag along with the product.
            parameters = JsonObject().apply {
                addProperty("name_a", contactYours.name)
                addProperty("name_b", contactOther.name)
                addProperty("relation", relation)
            }
        }
        val payParams = PayParams.genPayParams(activity, "10039", "hepan", "relation_contact", dataModel, Collections.singletonList(payProduct))

        // When AppLogger.isDebug is true, customAmount is set to 0.01 before the payment starts.
        if(AppLogger.isDebug) payParams.customAmount = 0.01F
        PayResultHandler.startPay(activity, payParams)
    }

    fun loadPaidRecords(context : Context){
        HePanRecordStore.loadRecords(context){ hisRecords->
            paidRecords.run {
                // Clearing first means repeated loads replace the records instead of duplicating
                // them.
                clear()
                this.addAll(hisRecords)
            }
        }
    }

    fun hasPaidRecord(contactYours: ElrevanContact, contactOther: ElrevanContact,  relation: String): Boolean{
        // An empty cache returns false at once; otherwise the scan stops at the first record that
        // matches.
        if(paidRecords.isNullOrEmpty()) return false
        for(record in paidRecords){
            if(HePanRecordModel.matches(contactYours, contactOther, relation, record)){
                return true
            }
        }
        return false
    }

}
