/*
 * Serializable, read-only page model with a title, remark lines, one short description, a
 * description list and comments.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class RelationPage(
    val title: String,
    val remark: List<String>,
    val smallDec: BaseDesc,
    val dec: List<BaseDesc>,
    val comment: List<CommentItem>
) : Serializable
