package com.wz.platform.compass.modules.house.model

import java.io.Serializable

/**
 * The house owner's analysis (宅主分析, the algorithm's /bazi/zhuzhai): the owner's life trigram
 * (命卦) with the eight directions of the house, the owner's four pillars, and the readings built
 * on them - the house analysis, the advice with the bad directions' remedies, the house's
 * problems, the use of the good directions, the ways to improve it and to keep it safe.
 */
class ZhuZhaiModel(
    val baZhaiMingGuaPan: BaZhaiMingGuaPan? = null,
    val baZiPan: ZhuZhaiBaZiPan? = null,
    val zhuZhaiFengShuiFenXi: ZhuZhaiFengShuiFenXi? = null,
    val zhuZhaiJianYi: ZhuZhaiJianYi? = null,
    val xiongWeiHuaJie: XiongWeiHuaJie? = null,
    val fengShuiWenTi: FengShuiWenTi? = null,
    val jiWeiLiYong: JiWeiLiYong? = null,
    val gaiShanFangFa: GaiShanFangFa? = null,
    val pingAnFangFa: PingAnFangFa? = null,
) : Serializable

/** The eight directions of the house for the owner's life trigram, and the trigram's summary. */
class BaZhaiMingGuaPan(
    val mingGua: String = "",
    val mingGuaPanItemList: List<MingGuaPanItem>? = null,
    val remarkString: String? = null,
) : Serializable

/** One direction: its name, its wandering star and whether that is lucky. */
class MingGuaPanItem(
    val fangWei: String = "",
    val star: String = "",
    val luck: String = "",
) : Serializable

/** The owner's chart. */
class ZhuZhaiBaZiPan(
    val baZiPan: BaZiPan? = null,
) : Serializable

/** The rows of the owner's four pillars; each row's name is its place in the table. */
class BaZiPan(
    val shiShen: BaZiPanRow? = null,
    val qianZao: BaZiPanRow? = null,
    val zangGan: BaZiPanRow? = null,
    val naYin: BaZiPanRow? = null,
    val zhiShen: BaZiPanRow? = null,
    val diShi: BaZiPanRow? = null,
    val wuXing: BaZiPanRow? = null,
    val kongWang: BaZiPanRow? = null,
) : Serializable

/** A row of the four pillars: year, month, day and hour. */
class BaZiPanRow(
    var name: Int = 0,
    val list: List<String>? = null,
) : Serializable {
    fun text(): String = list.orEmpty().joinToString("  ")
}

/** The owner's card: the record, the birthday as shown, the chart and the trigram's summary. */
class ZhaiZhuInfoModel(
    val record: HouseRecordModel,
    val birthday: String,
    val baZiPan: BaZiPan?,
    val zhuZhaiBaZiPan: ZhuZhaiBaZiPan?,
    val remark: String?,
)

/** The house analysis: how the owner's trigram meets the house, with its remedies. */
class ZhuZhaiFengShuiFenXi(
    val title: String = "",
    val mingGuaFenXi: MingGuaFenXi? = null,
) : Serializable

class MingGuaFenXi(
    val desc: String = "",
    val huaJie: HuaJie? = null,
) : Serializable

class HuaJie(
    val dec: List<HuaJieDec>? = null,
) : Serializable

class HuaJieDec(
    val title: String = "",
    val content: String = "",
) : Serializable

/** The advice for the house. */
class ZhuZhaiJianYi(
    val title: String = "",
    val content: String = "",
) : Serializable

/** The bad directions with their remedies. */
class XiongWeiHuaJie(
    val title: String = "",
    val fenXi: List<XiongWeiHuaJieFenXi>? = null,
) : Serializable

class XiongWeiHuaJieFenXi(
    val fangWei: String = "",
    val star: String = "",
    val content: String = "",
) : Serializable

/** The advice card: the advice with the bad directions' remedies. */
class ZhuZhaiChooseSuggestModel(
    val jianYi: ZhuZhaiJianYi,
    val huaJie: XiongWeiHuaJie,
)

/** The house's feng shui problems. */
class FengShuiWenTi(
    val title: String = "",
    val dec: List<FengShuiWenTiDec>? = null,
) : Serializable

class FengShuiWenTiDec(
    val title: String = "",
    val content: String = "",
) : Serializable

/** The use of the good directions. */
class JiWeiLiYong(
    val title: String = "",
    val fenXi: List<FenXiDec>? = null,
) : Serializable

class FenXiDec(
    val title: String = "",
    val content: String = "",
) : Serializable

/** The ways to improve the house. */
class GaiShanFangFa(
    val title: String = "",
    val dec: List<GaiShanFangFaDesc>? = null,
) : Serializable

class GaiShanFangFaDesc(
    val title: String = "",
    val content: String = "",
) : Serializable

/** The ways to keep the house safe. */
class PingAnFangFa(
    val title: String = "",
    val content: String = "",
) : Serializable
