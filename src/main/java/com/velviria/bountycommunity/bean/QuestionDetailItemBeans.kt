package com.velviria.bountycommunity.bean

import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.elrevan.bean.ElreVanHePanDataBean
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import java.io.Serializable

/** 详情页的提问者与档案一栏 */
data class QuestionDetailArchiveInfoBean(
    val questionInfo: QuestionDetailInfo,
    val recordEntityName: String,
    val record: CommonRecordInfoBean
) : Serializable

/** 详情页的问题内容一栏 */
data class QuestionDetailQuestionInfoBean(val questionInfo: QuestionDetailInfo) : Serializable

/** 单人排盘一栏（详情页与查看命盘页）：显示八字还是紫微，两种命盘（取到后填上），是否展开 */
data class QuestionDetailVellaVexInfoBean(
    val recordInfo: CommonRecordInfoBean?,
    val isPaid: Boolean,
    var showBaZi: Boolean,
    var elreVanPanDataBean: SanHePanDataBean?,
    var baZiPanDataBean: MingPanDataBean?,
    var showVellaVexNow: Boolean = false
) : Serializable

/** 两人合盘一栏（详情页与查看合盘页）：显示八字还是紫微，两种合盘（取到后填上），是否展开 */
data class QuestionDetailHePanInfoBean(
    val recordInfo: CommonRecordInfoBean?,
    val isPaid: Boolean,
    var showBaZi: Boolean,
    var elreVanPanDataBean: ElreVanHePanDataBean?,
    var baZiPanDataBean: HePanPanInfoBean?,
    var showHePanNow: Boolean = false
) : Serializable

/** 详情页回答列表顶上的“大咖蹲守”：最新回答的老师与参与、回答人数 */
data class QuestionDetailMasterAnswerListInfoBean(
    val dataList: List<QuestionCommentSingleData>,
    val playersNumber: Int,
    val commentsNumber: Int
) : Serializable
