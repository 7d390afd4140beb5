/*
 * Pairs a title with a list of CommonTitleAndDecBeanListBean entries and is nested in
 * CaiYunQinPiBean.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class CaiYunQinPiZongJieBean(
    val title: String,
    val dec: List<CommonTitleAndDecBeanListBean>
) : Serializable
