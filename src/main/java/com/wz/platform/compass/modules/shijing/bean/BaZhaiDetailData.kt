package com.wz.platform.compass.modules.shijing.bean

import java.io.Serializable

/**
 * What a direction of a house means (the camera compass's reading): for each kind of room, how it
 * fares there ("房间：..." lines) and, for the balcony, the direction's tags ("名：值、..."); and
 * the eight directions with the paid service that explains each.
 */
class BaZhaiDetailData(
    val changJingBean: ChangJingBean = ChangJingBean(),
    val fangWei: List<FangWeiService> = emptyList(),
) : Serializable

class ChangJingBean(
    val gatebean: ChangJing = ChangJing(),
    val balconybean: ChangJing = ChangJing(),
    val washroombean: ChangJing = ChangJing(),
    val bedroombean: ChangJing = ChangJing(),
    val restaurantbean: ChangJing = ChangJing(),
    val studybean: ChangJing = ChangJing(),
    val kitchenbean: ChangJing = ChangJing(),
    val saloonbean: ChangJing = ChangJing(),
) : Serializable

/** A room kind in the direction: its readings, and what the direction itself stands for. */
class ChangJing(
    val changJingFenXiBeanList: List<ChangJingFenXi> = emptyList(),
    val gongWeiFenXiBean: GongWeiFenXi? = null,
) : Serializable

class ChangJingFenXi(
    val decList: List<String> = emptyList(),
) : Serializable

class GongWeiFenXi(
    val yiyi: String = "",
) : Serializable

/** A direction and the paid service that explains it. */
class FangWeiService(
    val fangWei: String = "",
    val payservice: String = "",
) : Serializable
