/*
 * Single-method callback that receives the updated list of record models.
 */
package com.wz.platform.pay.user

import com.talvavan.pay.model.RecordModel

/**
 * 服务状态变更监听
 */
fun interface RecordChangeListener {
    fun onRecordChanged(tags: List<RecordModel>)
}
