package com.wz.platform.home.bean

import java.io.Serializable

/** One page of the user's golden-bean records, as the bean server answers it (`data.list`). */
data class GoldenBeanRecordBean(val data: Data?) : Serializable {
    data class Data(val list: List<GoldenBeanRecordInfo>?) : Serializable
}

/** One record: what it was for, when, "add" or "sub", and how many beans. */
data class GoldenBeanRecordInfo(
    val title: String,
    val created_at: String,
    val action: String,
    val nums: Int,
) : Serializable
