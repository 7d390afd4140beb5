package com.wz.platform.compass.modules.house.model

import com.talvavan.pay.model.RecordModel

/**
 * A house record as the pay SDK takes it: the order server's record (its id names the house
 * analysis that is paid for), with the year of the reading and the house's sitting and facing
 * (direction_home, e.g. 坐未向丑) that the analysis is asked for.
 */
class HouseRecordModel : RecordModel() {
    var year: Int = 0
    var direction_home: String = ""
}
