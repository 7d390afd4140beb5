/*
 * Implements HePanService by opening the start screen, caching records loaded through
 * HePanRecordRepository, and opening the result screen for one cached record. goHePanResult
 * searches only the in-memory list, so refreshHePanList must have filled it first. The result
 * screen receives both contacts and the relation name as Bundle extras.
 */
package com.privira.hepan.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privira.hepan.bean.HePanRecordModel
import com.wz.platform.archive.bean.HePanRelation
import com.privira.hepan.ui.activity.HePanResultActivity
import com.privira.hepan.ui.activity.HePanStartActivity
import fortune.module.hepan.data.HePanRecordRepository
import lib.app.module.base.api.service.HePanService

class HePanServiceImpl : HePanService {
    /**
     * Cleared and refilled on each refresh; it is the only list goHePanResult searches.
     */
    private val records: ArrayList<HePanRecordModel> = arrayListOf()

    override fun goHePanStart(context: Context) {
        context.startActivity(Intent(context, HePanStartActivity::class.java))
    }

    override fun refreshHePanList(context: Context) {
        HePanRecordRepository.loadRecords(context) {
            records.clear()
            records.addAll(it)
        }
    }

    override fun goHePanResult(context: Context, recordId: String) {
        // An id not in the cache, including any call made before a refresh fills it, does nothing.
        records.find { it.id == recordId }?.let { record ->
            HePanRecordModel.toContacts(record) { contactYour, contactOther, relation ->
                val relationName = HePanRelation.from(relation).relationName
                context.startActivity(Intent(context, HePanResultActivity::class.java).apply {
                    // These keys are the same ones HePanResultFragment reads; "relation" carries
                    // the display name, not the raw relation value.
                    putExtras(Bundle().apply {
                        putSerializable("contactYour", contactYour)
                        putSerializable("contactOther", contactOther)
                        putString("relation", relationName)
                    })
                })
            }
        }
    }
}
