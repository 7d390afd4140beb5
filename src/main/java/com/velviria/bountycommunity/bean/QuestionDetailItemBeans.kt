package com.velviria.bountycommunity.bean

import java.io.Serializable

/** 详情页的提问者与档案一栏 */
data class QuestionDetailArchiveInfoBean(
    val questionInfo: QuestionDetailInfo,
    val recordEntityName: String,
    val record: CommonRecordInfoBean
) : Serializable

/** 详情页的问题内容一栏 */
data class QuestionDetailQuestionInfoBean(val questionInfo: QuestionDetailInfo) : Serializable

/** 详情页的单人排盘一栏 */
data class QuestionDetailVellaVexInfoBean(
    val recordInfo: CommonRecordInfoBean,
    val isPaid: Boolean,
    val hasMingPan: Boolean,
    val zziWeiBean: Any?,
    val baZiBean: Any?
) : Serializable

/** 详情页的两人合盘一栏 */
data class QuestionDetailHePanInfoBean(
    val recordInfo: CommonRecordInfoBean,
    val isPaid: Boolean,
    val hasMingPan: Boolean,
    val zziWeiBean: Any?,
    val baZiBean: Any?
) : Serializable

/** 详情页回答列表顶上的“大咖蹲守”：最新回答的老师与参与、回答人数 */
data class QuestionDetailMasterAnswerListInfoBean(
    val dataList: List<QuestionCommentSingleData>,
    val playersNumber: Int,
    val commentsNumber: Int
) : Serializable
