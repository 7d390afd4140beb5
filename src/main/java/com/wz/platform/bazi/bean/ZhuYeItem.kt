/*
 * Only title may be null; tag, dec and relationPage are required.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class ZhuYeItem(
    val title: List<String>?,
    val tag: List<String>,
    val dec: List<String>,
    val relationPage: RelationPage,
) : Serializable
